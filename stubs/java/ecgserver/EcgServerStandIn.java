package ecgserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.symetia.ecg.axd.lib.serverplayback.socket.thread.SocketClientThread;
import com.symetia.ecg.axd.lib.settings.ApiUrls;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ECG server behind ApiUrls (not to be had): on 127.0.0.1 it takes uploads of
 * recordings into its store and assigns each an ecg id, tells where a stored recording is and
 * serves it, answers the firmware query with the firmware its caller gave it and serves that
 * image, records the firmware log, upgrade status and feedback reports, answers the
 * server-playback monitor info and streams the packages its caller gave it over TCP (128 bytes
 * each, after the client names the ecg id). start points ApiUrls and the socket setting at it.
 */
public class EcgServerStandIn {
    private static EcgServerStandIn running;

    private final HttpServer http;
    private final ServerSocket stream;
    private final File store;
    private final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    private int nextId = 1;
    JSONObject firmware;
    byte[] firmwareImage;
    byte[] streamData;

    public EcgServerStandIn(File store, int port, int streamPort) throws IOException {
        this.store = store;
        store.mkdirs();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        stream = new ServerSocket(streamPort, 5, java.net.InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptStreams, "ecg-stream-server");
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * Host call: {"store": dir, "port": 0, "stream_port": 0, "firmware": {...reply, "image": file},
     * "stream": file of packages}. Stops the one started before.
     */
    public static String start(JSONObject args) throws IOException {
        stop();
        running = new EcgServerStandIn(new File(args.getString("store") != null ? args.getString("store") : "target/ecg-server"),
                args.getIntValue("port"), args.getIntValue("stream_port"));
        if (args.containsKey("firmware")) {
            running.firmware = args.getJSONObject("firmware");
            running.firmwareImage = Files.readAllBytes(new File(running.firmware.getString("image")).toPath());
        }
        if (args.containsKey("stream")) running.streamData = Files.readAllBytes(new File(args.getString("stream")).toPath());
        ApiUrls.setBaseUrl(running.url());
        SocketClientThread.host = "127.0.0.1";
        SocketClientThread.port = running.stream.getLocalPort();
        return "ECG server stand-in at " + running.url() + ", stream port " + SocketClientThread.port;
    }

    public static EcgServerStandIn running() {
        return running;
    }

    public static String stop() {
        if (running == null) return "no ECG server stand-in";
        running.http.stop(0);
        try {
            running.stream.close();
        } catch (IOException ignored) {
        }
        running = null;
        return "ECG server stand-in stopped";
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The stored recordings, by ecg id. */
    public File recording(String ecgId) {
        return new File(store, ecgId + ".bin");
    }

    /** Each report (firmware log, upgrade status, feedback) as "path form-fields". */
    public List<String> reports() {
        return reports;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, Object> form = type.startsWith("multipart/") ? multipart(body, type) : form(new String(body, StandardCharsets.UTF_8));
        if (exchange.getRequestURI().getRawQuery() != null) form.putAll(form(exchange.getRequestURI().getRawQuery()));
        System.out.println("ECG server stand-in: " + exchange.getRequestMethod() + " " + path + " " + describe(form));
        Object answer;
        if (path.equals("/ecg/upload")) {
            answer = upload(form);
        } else if (path.startsWith("/ecg/file/") && recording(path.substring(10).replace(".bin", "")).exists()) {
            send(exchange, 200, Files.readAllBytes(recording(path.substring(10).replace(".bin", "")).toPath()));
            return;
        } else if (path.equals("/ecg/info")) {
            String ecgId = String.valueOf(form.get("ecg_id"));
            answer = recording(ecgId).exists()
                    ? new JSONObject().fluentPut("code", 0).fluentPut("data", new JSONObject().fluentPut("ecg_data_file", url() + "/ecg/file/" + ecgId + ".bin"))
                    : JSON.parseObject("{\"code\":1,\"msg\":\"no such ecg\"}");
        } else if (path.equals("/firmware/image") && firmwareImage != null) {
            send(exchange, 200, firmwareImage);
            return;
        } else if (path.equals("/firmware/query") || path.equals("/firmware/update")) {
            answer = firmwareReply(form.get("device_version"));
        } else if (path.matches("/v1_9/doctor/ecg/[^/]+/ecg_monitor")) {
            answer = JSON.parseObject("{}").fluentPut("code", 0).fluentPut("ecgId", path.split("/")[4]);
        } else {
            reports.add(path + " " + describe(form));
            answer = JSON.parseObject("{\"code\":0,\"msg\":\"ok\"}");
        }
        send(exchange, 200, JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
    }

    private synchronized JSONObject upload(Map<String, Object> form) throws IOException {
        byte[] data = null;
        for (Object value : form.values()) {
            if (value instanceof byte[]) data = (byte[]) value;
        }
        if (data == null) return JSON.parseObject("{\"code\":1,\"msg\":\"no file\"}");
        String ecgId = String.valueOf(1000 + nextId++);
        Files.write(recording(ecgId).toPath(), data);
        JSONObject answer = new JSONObject().fluentPut("ecg_id", ecgId).fluentPut("ecg_path", url() + "/ecg/file/" + ecgId + ".bin");
        return new JSONObject().fluentPut("code", 0).fluentPut("data", answer);
    }

    /**
     * {"code": 0, "datas": the firmware its caller gave (version_name, key_ind, is_upload, memo) and
     * its url}; key_ind is "0" (no upgrade) unless version_name is newer than the device_version asked
     * about.
     */
    private JSONObject firmwareReply(Object deviceVersion) {
        if (firmware == null) return JSON.parseObject("{\"code\":1,\"msg\":\"no firmware\"}");
        JSONObject datas = (JSONObject) firmware.clone();
        datas.remove("image");
        datas.put("url", url() + "/firmware/image");
        if (deviceVersion != null && Float.parseFloat(datas.getString("version_name")) <= Float.parseFloat(deviceVersion.toString())) {
            datas.put("key_ind", "0");
        }
        return new JSONObject().fluentPut("code", 0).fluentPut("datas", datas);
    }

    private void acceptStreams() {
        while (!stream.isClosed()) {
            try (Socket client = stream.accept()) {
                String ecgId = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8)).readLine();
                OutputStream out = client.getOutputStream();
                int packages = 0;
                for (int i = 0; streamData != null && i + 128 <= streamData.length; i += 128, packages++) {
                    out.write(streamData, i, 128);
                    out.flush();
                    Thread.sleep(2);
                }
                System.out.println("ECG server stand-in: streamed " + packages + " packages of ecg " + ecgId);
            } catch (IOException | InterruptedException e) {
                if (!stream.isClosed()) System.out.println("ECG server stand-in: stream " + e);
            }
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> form(String text) {
        Map<String, Object> form = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Fields as strings, files as their bytes. */
    private static Map<String, Object> multipart(byte[] body, String type) {
        Map<String, Object> form = new LinkedHashMap<>();
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = headers.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            form.put(name, headers.contains("filename=") ? content : new String(content, StandardCharsets.UTF_8));
            at = next;
        }
        return form;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String describe(Map<String, Object> form) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : form.entrySet()) {
            Object v = e.getValue();
            text.append(e.getKey()).append('=').append(v instanceof byte[] ? ((byte[]) v).length + " bytes" : v).append(' ');
        }
        return text.toString().trim();
    }
}
