/*
 * Stand-in for the Cnoga measuring device, which is not rebuilt: a plain GATT peripheral behind
 * Robolectric's Bluetooth shadows. It advertises the console's service (0783b03e-...-5cb7, write
 * characteristic ...5cba, notify characteristic ...5cb8), answers each request of the protocol
 * (frames 5D EA, a response's id is the request's command | 0x1000, status 1 for done) from the
 * state its caller gives it, keeps what the console sets, and while measuring sends 0x2001
 * measurement notifications built from the samples it is given, between a "measuring" and an
 * "idle" status notification. Frames go out in 20-byte notifications, as over the air. A reset or
 * restore answered with 2 drops the link, as the device does when it restarts.
 *
 * The host example installs it with {"standin": "cnoga.device.CnogaDevice", "args": {"devices": [...]}}.
 */
package cnoga.device;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class CnogaDevice {
    static final UUID SERVICE = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb7");
    static final UUID NOTIFY = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb8");
    static final UUID WRITE = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cba");
    /** Parameter records in a measurement frame, in the order of the device's capability bytes. */
    static final String[] PARAMS = {"heart_rate", "spo2", "sis", "dia", "cbg", "hgb", "po2", "pco2",
            "hct", "bv", "co", "map", "ph", "co2", "rbc", "sv", "hba1c", "o2", "wbc", "plt", "k", "na",
            "ca", "cl", "tBili", "alb", "hpi", "blvct", "hco3", "svo2", "param4", "param5"};

    final JSONObject state;
    final String address;
    final Handler handler;
    BluetoothGatt gatt;
    BluetoothGattCallback app;
    BluetoothGattCharacteristic notify;
    int sequence;
    boolean measuring;
    boolean challenged;
    /** The device's clock: the time last set, and when. */
    long timeSetAt = SystemClock.uptimeMillis();

    /** Installs the devices of args.devices (each: name, address, and its state) and returns what it did. */
    public static String install(JSONObject args) {
        Application application = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        StringBuilder done = new StringBuilder();
        JSONArray devices = args.getJSONArray("devices");
        for (int i = 0; i < devices.size(); i++) {
            CnogaDevice device = new CnogaDevice(devices.getJSONObject(i));
            device.advertise(adapter);
            done.append(i == 0 ? "" : ", ").append(device.state.getString("name")).append(' ').append(device.address);
        }
        return "advertising: " + done;
    }

    CnogaDevice(JSONObject state) {
        this.state = state;
        this.address = state.getString("address");
        // the device's own thread: the link coming down after a restart, and measuring
        HandlerThread thread = new HandlerThread("CnogaDevice " + address);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    void advertise(BluetoothAdapter adapter) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(state.getString("name"));
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.writeBytes(new byte[]{2, 0x01, 0x06, 17, 0x07});
        record.writeBytes(littleEndian(SERVICE));
        byte[] name = state.getString("name").getBytes(StandardCharsets.UTF_8);
        record.write(name.length + 1);
        record.write(0x09);
        record.writeBytes(name);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device,
                ScanRecord.parseFromBytes(record.toByteArray()), -50, SystemClock.elapsedRealtimeNanos()));
    }

    static byte[] littleEndian(UUID uuid) {
        byte[] b = new byte[16];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) (uuid.getLeastSignificantBits() >>> (8 * i));
            b[8 + i] = (byte) (uuid.getMostSignificantBits() >>> (8 * i));
        }
        return b;
    }

    /** A console connects: the GATT gets the service, its callback is wired through this device. */
    void onConnect(BluetoothGatt gatt) {
        this.gatt = gatt;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState != 2) {
                    measuring = false;
                    challenged = false;
                }
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] request = c.getValue().clone();
                app.onCharacteristicWrite(g, c, status);
                // the answer is on its way before the console's retry timer can run out
                answer(request);
            }
        });
        // the link comes up once connectGatt has returned, as over the air
        new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(address));
    }

    static int u16(byte[] b, int i) {
        return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8;
    }

    static int i32(byte[] b, int i) {
        return u16(b, i) | u16(b, i + 2) << 16;
    }

    JSONObject part(String name) {
        JSONObject part = state.getJSONObject(name);
        return part != null ? part : new JSONObject();
    }

    /** Answers one request frame: 5D EA, sequence, command, payload, CRC. */
    void answer(byte[] request) {
        if (request.length < 8 || u16(request, 0) != 0xEA5D) {
            return;
        }
        int command = u16(request, 4);
        if (!challenged && state.containsKey("challenge")) {
            // a new client is challenged before its first answer
            challenged = true;
            send(new Frame(0x2003, -1).i32(Integer.reverseBytes(state.getIntValue("challenge"))));
        }
        Frame reply = new Frame(command | 0x1000, 1);
        JSONObject status = part("status");
        switch (command) {
            case 1:
            case 30:
                deviceInfo(reply);
                break;
            case 2:
                reply.u16(status.getIntValue("medical")).u16(status.getIntValue("chargeLevel"))
                        .u16(status.getIntValue("charger")).u16(status.getIntValue("percent")).u16(status.getIntValue("general"));
                break;
            case 3:
                // the first request asks for the code to show; the final one (key 0x3333) is answered with 0xFFFD
                reply.u16(i32(request, 6) == 0x3333 ? 0xFFFD : state.getIntValue("pairingCode")).u16(0);
                break;
            case 4:
                // the console's answer to the challenge; this stand-in keeps it and does not check it
                state.put("challengeAnswer", String.format("%08X", Integer.reverseBytes(i32(request, 6))));
                return;
            case 5:
                JSONArray capabilities = state.getJSONArray("capabilities");
                for (int i = 0; i < 32; i++) {
                    reply.out.write(i < capabilities.size() ? capabilities.getIntValue(i) : 0);
                }
                break;
            case 6:
            case 8:
            case 10:
                reply.u16(state.getIntValue(setting(command)));
                break;
            case 7:
            case 9:
            case 11:
                state.put(setting(command - 1), u16(request, 6));
                reply.u16(0);
                break;
            case 12:
                reply.i32(state.getIntValue("time") + (int) ((SystemClock.uptimeMillis() - timeSetAt) / 1000));
                break;
            case 13:
                state.put("time", i32(request, 6));
                timeSetAt = SystemClock.uptimeMillis();
                reply.u16(0);
                break;
            case 14:
                reply.u16(part("selfTest").getIntValue("status"));
                send(reply);
                send(new Frame(0x2005, -1).u16(part("selfTest").getIntValue("result")).zeros(32));
                return;
            case 15:
            case 16:
                int result = state.getIntValue(command == 15 ? "restore" : "reset");
                send(reply.u16(result));
                if (result == 2) {
                    handler.post(() -> {
                        pause(100);
                        shadowOf(gatt).notifyDisconnection(address);
                    });
                }
                return;
            case 18:
                send(reply.u16(1));
                handler.post(this::measure);
                return;
            case 19:
                measuring = false;
                reply.u16(1);
                break;
            case 22:
            case 23:
                JSONArray t = part("temperature").getJSONArray(command == 22 ? "device" : "chamber");
                reply.u16(t.getIntValue(0)).u16(t.getIntValue(1));
                break;
            case 29:
                reply.u16(part("temperature").getIntValue("tissue"));
                break;
            default:
                reply = new Frame(command | 0x1000, 2);
        }
        send(reply);
    }

    static String setting(int getCommand) {
        return getCommand == 6 ? "virtualArmCuff" : getCommand == 8 ? "hemoglobinSensitivity" : "hgbUnits";
    }

    void deviceInfo(Frame reply) {
        JSONObject info = part("info");
        reply.text(info.getString("serialNumber"), 15).u16(info.getIntValue("hardwareRevision"))
                .text(info.getString("modelName"), 16).text(info.getString("manufacturer"), 16)
                .u16(info.getIntValue("firmwareVersion")).text(info.getString("partNumber"), 16)
                .text(info.getString("bootloader"), 16).text(info.getString("uuid"), 36)
                .u16(info.getIntValue("buildNumber")).text(info.getString("productCode"), 16)
                .text(info.getString("firmware"), 16).text(info.getString("machineId"), 36)
                .text(info.getString("calibrationDate"), 16).text(info.getString("assetTag"), 16);
    }

    /** Status "measuring", one 0x2001 frame per sample set every interval_ms, then status "idle". */
    void measure() {
        JSONObject samples = part("samples");
        JSONArray wave = samples.getJSONArray("wave");
        int frames = samples.getIntValue("frames");
        long interval = samples.getLongValue("interval_ms");
        measuring = true;
        sendStatus(2);
        for (int n = 0; n < frames && measuring; n++) {
            pause(interval);
            send(measurementFrame(wave, samples.getJSONObject("params"), n));
        }
        pause(interval);
        measuring = false;
        sendStatus(1);
    }

    /** The device keeps its own time: its thread waits on the wall clock. */
    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    void sendStatus(int medical) {
        JSONObject status = part("status");
        send(new Frame(0x2002, -1).u16(medical).u16(status.getIntValue("chargeLevel"))
                .u16(status.getIntValue("charger")).u16(status.getIntValue("percent")).u16(status.getIntValue("general")));
    }

    /**
     * Frame n of a measurement: temperature, 72 red and 64 green wave values, calibration, 12
     * readings, 6 thresholds, 64 + 64 auxiliary wave values, baseline, sample count, then 32
     * parameter records (value, age, quality, active, min, max). The green and first auxiliary
     * values take the next 64 wave samples; a parameter given as a list takes its n-th value.
     */
    static Frame measurementFrame(JSONArray wave, JSONObject params, int n) {
        Frame f = new Frame(0x2001, -1).u16(36);
        int[] chunk = new int[64];
        for (int i = 0; i < 64; i++) {
            chunk[i] = wave.getIntValue((n * 64 + i) % wave.size());
        }
        f.zeros(144);
        for (int v : chunk) f.u16(v);
        f.zeros(2 + 24 + 12);
        for (int v : chunk) f.u16(v);
        f.zeros(128).u16(0).u16(n + 1);
        for (String name : PARAMS) {
            Object p = params.get(name);
            int value = p instanceof JSONArray ? ((JSONArray) p).getIntValue(n % ((JSONArray) p).size())
                    : p == null ? 0 : ((Number) p).intValue();
            f.u16(value).u16(0).u16(p == null ? 1 : 0).u16(p == null ? 0 : 1).u16(0).u16(0);
        }
        return f;
    }

    /** Sends one frame to the console in notifications of at most 20 bytes, one frame at a time. */
    synchronized void send(Frame frame) {
        byte[] bytes = frame.bytes(sequence++);
        for (int i = 0; i < bytes.length; i += 20) {
            notify.setValue(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 20)));
            app.onCharacteristicChanged(gatt, notify);
        }
    }

    /** A frame being built: a response (with flags and status) or, with status -1, a notification. */
    static class Frame {
        final int id;
        final int status;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Frame(int id, int status) {
            this.id = id;
            this.status = status;
        }

        Frame u16(int v) {
            out.write(v & 0xFF);
            out.write(v >> 8 & 0xFF);
            return this;
        }

        Frame i32(int v) {
            return u16(v & 0xFFFF).u16(v >>> 16);
        }

        Frame zeros(int n) {
            out.writeBytes(new byte[n]);
            return this;
        }

        Frame text(String s, int units) {
            for (int i = 0; i < units; i++) {
                u16(s != null && i < s.length() ? s.charAt(i) : 0);
            }
            return this;
        }

        byte[] bytes(int sequence) {
            Frame whole = new Frame(id, status).u16(0xEA5D).u16(sequence).u16(id);
            if (status >= 0) {
                whole.u16(0).u16(status);
            }
            whole.out.writeBytes(out.toByteArray());
            byte[] body = whole.out.toByteArray();
            return whole.u16(com.velnovel.singular.mobile.dci.common.utils.CrcUtil.getCrcValue(body)).out.toByteArray();
        }
    }
}
