/*
 * Each configured cradle is registered on the shadow adapter by install, which also posts a loop
 * on the main looper that offers the cradle's advert every 100 ms to active scans whose filters
 * accept it, but only while the cradle has no link. connected builds the GATT service and puts a
 * wrapper around the phone's callback, so that every link event is posted back to the main looper.
 * A write to RX goes to received, which reads the packet's opcode, pid and length from the header
 * and answers through reply, which posts the packet in pieces of MTU minus 3 bytes. The callbacks
 * share the link flag, the MTU, the file maps and two buffers: exporting is only set by an export
 * request, and it must be set before frame acknowledgements arrive; upgrade is only opened by an
 * upgrade request, and it must be open before frame data arrives.
 */
package cradle;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

import static com.talvivio.cradlesdk.cradle.belunring_const.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Belun cradle, a BLE device that is not rebuilt. Under Robolectric's Bluetooth
 * shadows it advertises the Nordic UART service under its name and address, takes the phone's GATT
 * connection, and answers the SCP packets that BLE_Service writes to RX (0xA5, opcode, pid, length,
 * payload) with packets notified on TX, cut to the MTU. It answers from the info and log files that
 * its caller gives it: device info and status, file list, file export frame by frame, preview,
 * delete, erase, time, battery drain and firmware upgrade (frames kept, CRC checked at the end).
 */
public class BelunCradle {
    static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ScanResult advert;
    private boolean linked;
    private final JSONObject info;
    private final Map<Integer, JSONObject> files = new LinkedHashMap<>();
    private final Map<Integer, byte[]> data = new LinkedHashMap<>();
    private JSONObject time;
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private BluetoothGattCharacteristic tx;
    private int mtu = 23;
    private byte[] exporting;
    private ByteArrayOutputStream upgrade;

    /**
     * Puts the cradles of config in range: {"cradles": [{"name", "address", "rssi", "info": {C_ and R_
     * keys, R_PRESENT}, "files": [{F_ keys, "data": text, "repeat": n, "preview": [...]}]}]}.
     */
    public static String install(com.alibaba.fastjson.JSONObject config) throws JSONException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        JSONArray list = new JSONObject(config.toJSONString()).getJSONArray("cradles");
        List<BelunCradle> cradles = new ArrayList<>();
        StringBuilder placed = new StringBuilder();
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            BluetoothDevice device = adapter.getRemoteDevice(c.getString("address"));
            shadowOf(device).setName(c.getString("name"));
            BelunCradle cradle = new BelunCradle(c, new ScanResult(device, advertising(c.getString("name")), c.optInt("rssi", -60), 0));
            shadowOf(device).setGattConnectionInterceptor(cradle::connected);
            cradles.add(cradle);
            placed.append(c.getString("name")).append(' ').append(device.getAddress()).append("; ");
        }
        Handler main = new Handler(Looper.getMainLooper());
        // each cradle that has no link advertises every 100 ms, to the scans whose filters it passes
        main.post(new Runnable() {
            @Override
            public void run() {
                for (BelunCradle cradle : cradles) {
                    for (ShadowBluetoothLeScanner.ScanParams scan : shadowOf(adapter.getBluetoothLeScanner()).getActiveScans()) {
                        if (!cradle.linked && scan.scanCallback() != null
                                && (scan.scanFilters().isEmpty() || scan.scanFilters().stream().anyMatch(f -> f.matches(cradle.advert)))) {
                            scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, cradle.advert);
                        }
                    }
                }
                main.postDelayed(this, 100);
            }
        });
        return placed.toString();
    }

    BelunCradle(JSONObject config, ScanResult advert) throws JSONException {
        this.advert = advert;
        info = config.getJSONObject("info");
        time = new JSONObject().put(JSONG_CRADLE_TIME, 0).put(JSONG_CRADLE_TIMEZONE, info.optInt(JSON_CRADLE_TIMEZONE_OFFSET));
        JSONArray list = config.optJSONArray("files");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject file = list.getJSONObject(i);
            byte[] content = file.optString("data").repeat(file.optInt("repeat", 1)).getBytes(StandardCharsets.UTF_8);
            file.put(JSON_FILE_DATASIZE, content.length).remove("repeat");
            file.remove("data");
            files.put(file.getInt(JSON_FILE_ID), file);
            data.put(file.getInt(JSON_FILE_ID), content);
        }
    }

    /** Flags, the 128-bit service UUID and the complete local name. */
    private static ScanRecord advertising(String name) {
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        ByteBuffer adv = ByteBuffer.allocate(23 + text.length).put(new byte[]{2, 0x01, 0x06, 17, 0x07});
        ByteBuffer uuid = ByteBuffer.allocate(16).putLong(SERVICE.getMostSignificantBits()).putLong(SERVICE.getLeastSignificantBits());
        for (int i = 15; i >= 0; i--) adv.put(uuid.get(i));
        adv.put((byte) (text.length + 1)).put((byte) 0x09).put(text);
        return ScanRecord.parseFromBytes(adv.array());
    }

    /** The phone called connectGatt: offer the UART service, then report the link up. */
    private void connected(BluetoothGatt gatt) {
        this.gatt = gatt;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        phone = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(RX,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        tx = new BluetoothGattCharacteristic(TX, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        tx.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(tx);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(tx);
        // the link's events reach the phone later, as from the radio
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                linked = newState == BluetoothProfile.STATE_CONNECTED;
                main.post(() -> phone.onConnectionStateChange(g, status, newState));
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                main.post(() -> phone.onServicesDiscovered(g, status));
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int newMtu, int status) {
                mtu = newMtu;
                main.post(() -> phone.onMtuChanged(g, newMtu, status));
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                main.post(() -> phone.onDescriptorWrite(g, descriptor, status));
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                main.post(() -> phone.onCharacteristicRead(g, c, status));
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] packet = c.getValue();
                main.post(() -> phone.onCharacteristicWrite(g, c, status));
                if (RX.equals(c.getUuid())) received(packet);
            }
        });
        main.post(() -> shadow.notifyConnection(gatt.getDevice().getAddress()));
    }

    private void received(byte[] packet) {
        int opcode = packet[1] & 0xFF;
        int pid = ((packet[2] & 0xFF) << 8) | (packet[3] & 0xFF);
        byte[] payload = Arrays.copyOfRange(packet, 6, 6 + (((packet[4] & 0xFF) << 8) | (packet[5] & 0xFF)));
        ByteBuffer numbers = ByteBuffer.wrap(payload);
        try {
            switch (opcode) {
                case P_PING:
                    reply(C_DEVICE_STATUS, 0, info);
                    break;
                case P_RETRIEVE_REQ:
                    reply(C_RETRIEVE_RING_INFO, 0, keys("R_", true));
                    reply(C_RETRIEVE_CRADLE_INFO, 0, keys("R_", false));
                    reply(C_END_RETRIEVE, 0, new byte[0]);
                    break;
                case P_GET_FILE_HEADER_REQ:
                    reply(C_ACK_GET_FILE_HEADER_REQ, 0, new byte[0]);
                    for (JSONObject file : files.values()) {
                        JSONObject header = new JSONObject(file.toString());
                        header.remove("preview");
                        reply(C_FILE_HEADER_MEAS_INFO, 0, header);
                    }
                    reply(C_END_FILE_HEADER, 0, new byte[0]);
                    break;
                case P_DATA_EXPORT_REQ: {
                    JSONObject file = files.get(numbers.getInt());
                    if (file == null) {
                        reply(C_STOP_DATA_EXPORT, 1, new byte[0]);
                        break;
                    }
                    exporting = data.get(file.getInt(JSON_FILE_ID));
                    reply(C_START_EXPORT_DATA, 0, new JSONObject().put(JSON_FILE_ID, file.get(JSON_FILE_ID)).put(JSON_FILE_DATASIZE, exporting.length));
                    break;
                }
                case P_ACK_START_EXPORT_DATA:
                case P_ACK_FRAME_DATA: {
                    int frame = opcode == P_ACK_START_EXPORT_DATA ? 0 : pid + 1;
                    int from = frame * DATA_FRAME_SIZE;
                    if (from >= exporting.length) {
                        reply(C_STOP_DATA_EXPORT, 0, new byte[0]);
                    } else {
                        reply(C_FRAME_DATA, frame, Arrays.copyOfRange(exporting, from, Math.min(from + DATA_FRAME_SIZE, exporting.length)));
                    }
                    break;
                }
                case P_PREVIEW_DATA_EXPORT_REQ: {
                    JSONObject file = files.get(numbers.getInt());
                    if (file != null) {
                        reply(C_START_EXPORT_PREVIEW_DATA, 0, new byte[0]);
                        reply(C_FRAME_PREVIEW_DATA, 0, file.optString("preview", "[]").getBytes(StandardCharsets.UTF_8));
                    }
                    reply(C_STOP_PREVIEW_DATA_EXPORT, file == null ? 1 : 0, new byte[0]);
                    break;
                }
                case P_DELETE_RECORD_REQ:
                    reply(C_ACK_DELETE_RECORD_REQ, 0, new byte[0]);
                    reply(C_DELETE_RECORD_DONE, files.remove(numbers.getInt()) == null ? 1 : 0, new byte[0]);
                    break;
                case P_ERASE_FLASH_REQ:
                    reply(C_ACK_ERASE_FLASH_REQ, 0, new byte[0]);
                    files.clear();
                    reply(C_ERASE_FLASH_DONE, 0, new byte[0]);
                    break;
                case P_UPDATE_CRADLE_INFO:
                    time = new JSONObject(new String(payload, StandardCharsets.UTF_8));
                    reply(C_ACK_UPDATE_CRADLE_INFO, 0, time);
                    break;
                case P_MISC_GET_REAL_TIME:
                    reply(C_ACK_MISC_GET_REAL_TIME, 0, time);
                    break;
                case P_MISC_START_DRAIN_BATTERY_REQ:
                    reply(C_ACK_START_DRAIN_BATTERY, 0, info);
                    reply(C_MISC_DRAIN_BATTERY_DUMMY, 0, info);
                    break;
                case P_MISC_STOP_DRAIN_BATTERY_REQ:
                    reply(C_ACK_STOP_DRAIN_BATTERY, 0, info);
                    break;
                case P_UPGRADE_SURF_APP_REQ:
                case P_UPGRADE_SURF_IAP_REQ:
                case P_UPGRADE_ANTLER_APP_REQ:
                case P_UPGRADE_ANTLER_IAP_REQ:
                    upgrade = new ByteArrayOutputStream();
                    reply(C_ACK_UPGRADE_REQ, 0, new byte[0]);
                    break;
                case P_UPGRADE_FRAME_DATA:
                    upgrade.write(payload, 0, payload.length);
                    reply(C_ACK_UPGRADE_FRAME_DATA, pid, new byte[0]);
                    break;
                case P_UPGRADE_KEY:
                    if (pid == 3) reply(C_ACK_UPGRADE_KEY, 0, new byte[0]);
                    break;
                case P_UPGRADE_END: {
                    int size = numbers.getInt();
                    CRC32 crc = new CRC32();
                    crc.update(upgrade.toByteArray(), 0, Math.min(size, upgrade.size()));
                    reply(C_ACK_UPGRADE_END, size <= upgrade.size() && (int) crc.getValue() == numbers.getInt() ? 0 : 1, new byte[0]);
                    break;
                }
                default:
                    break;
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The info keys that start (or do not start) with prefix. */
    private JSONObject keys(String prefix, boolean starting) throws JSONException {
        JSONObject part = new JSONObject();
        for (Iterator<String> it = info.keys(); it.hasNext(); ) {
            String key = it.next();
            if (key.startsWith(prefix) == starting) part.put(key, info.get(key));
        }
        return part;
    }

    private void reply(int opcode, int pid, JSONObject json) {
        reply(opcode, pid, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** One SCP packet, notified on TX in pieces of MTU - 3 bytes. */
    private void reply(int opcode, int pid, byte[] payload) {
        byte[] packet = ByteBuffer.allocate(6 + payload.length).put((byte) 0xA5).put((byte) opcode)
                .putShort((short) pid).putShort((short) payload.length).put(payload).array();
        for (int from = 0; from < packet.length; from += mtu - 3) {
            byte[] piece = Arrays.copyOfRange(packet, from, Math.min(from + mtu - 3, packet.length));
            main.post(() -> phone.onCharacteristicChanged(gatt, tx, piece));
        }
    }
}
