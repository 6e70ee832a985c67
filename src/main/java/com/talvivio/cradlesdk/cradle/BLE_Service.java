/*
 * Bound Android service that owns one BLE_Manager link to the cradle: requests become SCP packets
 * through scp_pc_outbox, onDataReceived reassembles notifications into packets, and onPacket sends
 * each reply to ServiceCallbacks or to the Kotlin completion hooks. Long exchanges move forward
 * only on replies. A download opens its file on C_START_EXPORT_DATA and acknowledges every frame,
 * and a main-MCU upgrade sends the next frame only after each acknowledgement. mOut and mImage
 * mark those two exchanges as running, and they are cleared on completion, failure or disconnect.
 * initialize and setCallbacks must run before connect, since mManager and mCallbacks are used
 * without null checks.
 */
package com.talvivio.cradlesdk.cradle;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvivio.cradlesdk.cradle.BLEdfu.DfuService;
import com.talvivio.cradlesdk.cradlesdk.CradleSDK;
import com.talvivio.cradlesdk.utils.CRC32;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import no.nordicsemi.android.ble.observer.ConnectionObserver;
import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.talvivio.cradlesdk.cradle.belunring_const.*;

/**
 * The cradle link as a bound service: BLE_Manager carries SCP packets over the Nordic UART service,
 * and each reply of the cradle becomes a ServiceCallbacks event.
 *
 * An SCP packet is: 0xA5, opcode, pid (2 bytes), payload length (2 bytes), payload; numbers are
 * big-endian. The phone sends the P_ codes of belunring_const, the cradle answers with the C_ codes;
 * a reply's pid is 0 on success (or the frame number), its payload JSON keyed as in belunring_const
 * (file data and upgrade frames are raw bytes). A packet may span several notifications.
 */
public class BLE_Service extends Service implements BLE_ManagerCallbacks, ConnectionObserver {
    private final static String TAG = "BLE_Service";
    private static final String PREFERENCES = "com.talvivio.cradlesdk.cradle.sdkPref";
    private static final String PREF_MAC = "MACADD";
    /**
     * First byte of every SCP packet; onDataReceived discards bytes until it finds one.
     */
    private static final int SCP_SYNC = 0xA5;
    /**
     * Header bytes before the payload: sync, opcode, two pid bytes and two length bytes.
     */
    private static final int SCP_HEADER = 6;
    /**
     * Milliseconds between pings while pinging is on.
     */
    private static final long PING_PERIOD = 5000;

    public class LocalBinder extends Binder {
        public BLE_Service getService() {
            return BLE_Service.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();
    /**
     * Main-looper handler, so the ping task runs on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BLE_Manager mManager;
    private ServiceCallbacks mCallbacks;
    private BluetoothDevice mDevice;
    /**
     * Whether to keep pinging. It is set by connect, resumePing and pausePing, and onDeviceReady
     * starts the chain when it is true.
     */
    private boolean mPing;
    /**
     * Last ring presence reported. OnRingStatusChange fires only when it changes, so a first
     * status showing no ring fires nothing because the field starts false.
     */
    private boolean mRingPresent;

    /**
     * Bytes received but not yet parsed; it carries a partial packet from one notification to the
     * next.
     */
    private final ByteArrayOutputStream mInbox = new ByteArrayOutputStream();
    /**
     * Filled by the ring-info and cradle-info replies until C_END_RETRIEVE reports it.
     */
    private JSONObject mDeviceInfo = new JSONObject();
    private JSONArray mFileArray = new JSONArray();
    private JSONArray mPreview = new JSONArray();

    // file download (single or by parts)
    private int mFileId;
    private File mFile;
    /**
     * Non-null while a download is running, which also makes isReadyForCommand false.
     */
    private OutputStream mOut;
    private boolean mByParts;
    /**
     * Part count, at least 1; it is used only to work out the part size announced when the
     * download starts.
     */
    private int mPartCount;
    private long mReceived, mTotal;

    // main MCU DFU
    private byte[] mImage;
    /**
     * Payload bytes per upgrade frame, and how many image bytes the cradle has acknowledged so
     * far.
     */
    private int mFrameSize, mImageSent;

    /**
     * Time of the last startDrain, used for the elapsed seconds reported with each drain-battery
     * reply.
     */
    private long mDrainStart;

    /** Set by the Kotlin upgrade (BleServiceKt) and run with the cradle's answer. */
    public Function1<Boolean, Unit> requestUpgradeCompletion, sendUpgradeFrameCompletion, sendUpgradeKeyCompletion;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** Each CradleSDK that binds initializes; the link, once made, is kept for the next. */
    public boolean initialize() {
        // The manager is created once and then kept, so repeated initialize calls reuse the same
        // link.
        if (mManager == null) {
            mManager = new BLE_Manager(this);
            mManager.setCallbacks(this, this);
        }
        // Returns false when the phone has no Bluetooth adapter, though the manager has already
        // been created.
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public void deinitialize() {
        // Cancels the pending ping and any other task posted to the handler before the manager is
        // closed.
        mHandler.removeCallbacksAndMessages(null);
        if (mManager != null) mManager.close();
        // Set to null so that the next initialize builds a fresh manager.
        mManager = null;
    }

    public void setCallbacks(ServiceCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public boolean connect(String address, boolean ping, boolean autoConnect) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null) return false;
        // getRemoteDevice throws IllegalArgumentException for a malformed address.
        return connect(adapter.getRemoteDevice(address), ping, autoConnect);
    }

    public boolean connect(BluetoothDevice device, boolean ping, boolean autoConnect) {
        mDevice = device;
        mPing = ping;
        // The request is queued with up to three retries 100 ms apart. The outcome arrives later
        // through the ConnectionObserver methods, so true only means the request was queued.
        mManager.connect(device).retry(3, 100).useAutoConnect(autoConnect).enqueue();
        return true;
    }

    public void disconnect() {
        // Stops pinging first, so no ping is sent after the disconnect request.
        mHandler.removeCallbacks(mPingTask);
        if (mManager != null) mManager.disconnect().enqueue();
    }

    public int getMtu() {
        return mManager.getMtu();
    }

    public boolean interface_isAlive() {
        return mManager != null && mManager.isReady();
    }

    /** Connected, and no download or upgrade going on. */
    public boolean isReadyForCommand() {
        return interface_isAlive() && mOut == null && mImage == null;
    }

    public void getDeviceInfo() {
        // Cleared first, because the info replies merge their keys into it until C_END_RETRIEVE.
        mDeviceInfo = new JSONObject();
        scp_pc_outbox(P_RETRIEVE_REQ, (short) 0, new byte[0], (short) 0);
    }

    public void getRealTime() {
        scp_pc_outbox(P_MISC_GET_REAL_TIME, (short) 0, new byte[0], (short) 0);
    }

    public void syncTime(long utcTime, int timezoneShiftInMinute) {
        try {
            sendJson(P_UPDATE_CRADLE_INFO, new JSONObject().put(JSONG_CRADLE_TIME, utcTime).put(JSONG_CRADLE_TIMEZONE, timezoneShiftInMinute));
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    public void getFileList() {
        scp_pc_outbox(P_GET_FILE_HEADER_REQ, (short) 0, new byte[0], (short) 0);
    }

    public void eraseAll() {
        scp_pc_outbox(P_ERASE_FLASH_REQ, (short) 0, new byte[0], (short) 0);
    }

    /** Saves the file as fileId.bin in the folder path. */
    public void downloadSingleFile(int fileId, String path) {
        startDownload(fileId, new File(path, fileId + ".bin"), false, 1);
    }

    /**
     * fileSize is not used; the size comes from the cradle's start reply.
     */
    public void downloadByPartFile(int fileId, File fileDestination, int fileSize, int partCount) {
        startDownload(fileId, fileDestination, true, partCount);
    }

    private void startDownload(int fileId, File file, boolean byParts, int partCount) {
        mFileId = fileId;
        mFile = file;
        mByParts = byParts;
        // Clamped to at least 1, so the part-size division in the start handler never divides by
        // zero.
        mPartCount = Math.max(partCount, 1);
        // The file id goes out as a 4-byte big-endian payload. The file itself is opened only when
        // the cradle answers with C_START_EXPORT_DATA.
        scp_pc_outbox(P_DATA_EXPORT_REQ, (short) 0, intBytes(fileId), (short) 4);
    }

    public void resumePing() {
        mPing = true;
        // Removing first keeps a single ping chain, even when resumePing is called while a ping is
        // pending.
        mHandler.removeCallbacks(mPingTask);
        mHandler.post(mPingTask);
    }

    public void pausePing() {
        mPing = false;
        mHandler.removeCallbacks(mPingTask);
    }

    public void deleteSingleFile(int fileId) {
        scp_pc_outbox(P_DELETE_RECORD_REQ, (short) 0, intBytes(fileId), (short) 4);
    }

    public void getFilePreview(int fileId) {
        scp_pc_outbox(P_PREVIEW_DATA_EXPORT_REQ, (short) 0, intBytes(fileId), (short) 4);
    }

    public void startDrain() {
        mDrainStart = System.currentTimeMillis();
        scp_pc_outbox(P_MISC_START_DRAIN_BATTERY_REQ, (short) 0, new byte[0], (short) 0);
    }

    public void stopDrain() {
        scp_pc_outbox(P_MISC_STOP_DRAIN_BATTERY_REQ, (short) 0, new byte[0], (short) 0);
    }

    public String getStoredDeviceID() {
        return getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PREF_MAC, null);
    }

    public void removeStoredDeviceID() {
        getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().remove(PREF_MAC).apply();
    }

    /** Upgrades the cradle's BLE chip with Nordic's DFU from the zip at inputPath. */
    public void bleDfu(String inputPath, Context context) {
        // mDevice is set only by connect, so this branch is taken before any connect call on this
        // service.
        if (mDevice == null) {
            mCallbacks.bleDfuOnFail(DfuBaseService.ERROR_DEVICE_DISCONNECTED);
            return;
        }
        // Registered on each call and unregistered on error, completion or abort.
        DfuServiceListenerHelper.registerProgressListener(context, mDfuProgressListener);
        new DfuServiceInitiator(mDevice.getAddress()).setDeviceName(mDevice.getName()).setKeepBond(false)
                .setZip(inputPath).start(context, DfuService.class);
    }

    private final DfuProgressListenerAdapter mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onError(@NonNull String deviceAddress, int error, int errorType, String message) {
            // Only an error reaches the callbacks; completion and abort just unregister the
            // listener.
            Log.e(TAG, "DFU error " + error + ": " + message);
            DfuServiceListenerHelper.unregisterProgressListener(BLE_Service.this, this);
            mCallbacks.bleDfuOnFail(error);
        }

        @Override
        public void onDfuCompleted(@NonNull String deviceAddress) {
            DfuServiceListenerHelper.unregisterProgressListener(BLE_Service.this, this);
        }

        @Override
        public void onDfuAborted(@NonNull String deviceAddress) {
            DfuServiceListenerHelper.unregisterProgressListener(BLE_Service.this, this);
        }
    };

    /**
     * Upgrades the cradle's main MCU with the image at inputPath: upgrade request, then one frame
     * at a time as the cradle acknowledges each, then the end packet with size and CRC.
     */
    public void mainMCU_Dfu(String inputPath) {
        byte[] image;
        try (InputStream in = new FileInputStream(inputPath)) {
            image = readAll(in);
        } catch (IOException e) {
            Log.e(TAG, "mainMCU_Dfu: " + e);
            mCallbacks.mainMCU_DfuOnFail(1);
            return;
        }
        // Pads the image with zero bytes to a multiple of 4, so a 1001-byte file becomes 1004
        // bytes. The size and CRC in the end packet cover the padded image.
        mImage = Arrays.copyOf(image, (image.length + 3) / 4 * 4);
        // Each frame's payload is the MTU minus 9, so an MTU of 247 gives 238-byte frames.
        mFrameSize = getMtu() - 9;
        mImageSent = 0;
        // Ceiling division: a 1004-byte image in 238-byte frames gives 5 frames, the last one
        // partial.
        int count = (mImage.length + mFrameSize - 1) / mFrameSize;
        // A 32-byte request: frame size, then frame count, each big-endian, then zeros.
        byte[] request = new byte[32];
        System.arraycopy(intBytes(mFrameSize), 0, request, 0, 4);
        System.arraycopy(intBytes(count), 0, request, 4, 4);
        mCallbacks.mainMCU_DfuOnStart();
        scp_pc_outbox(P_UPGRADE_SURF_APP_REQ, (short) 0, request, (short) request.length);
    }

    private void sendImageFrame(int pid) {
        // copyOfRange pads with zeros past the end, so every frame is mFrameSize bytes long. With
        // 1004 and 238, the fifth frame holds 52 image bytes and 186 zeros.
        byte[] frame = Arrays.copyOfRange(mImage, mImageSent, mImageSent + mFrameSize);
        // The pid carries the frame number.
        scp_pc_outbox(P_UPGRADE_FRAME_DATA, (short) pid, frame, (short) frame.length);
    }

    /** Sends one SCP packet to the cradle. */
    public void scp_pc_outbox(int opcode, short pid, byte[] payload, short length) {
        // length must not exceed payload.length, or arraycopy throws. A length of 0 sends only the
        // 6-byte header, and since lengths are shorts a payload can be at most 32767 bytes.
        byte[] packet = new byte[SCP_HEADER + length];
        packet[0] = (byte) SCP_SYNC;
        packet[1] = (byte) opcode;
        // Big-endian: pid 0x0102 goes out as 01 then 02.
        packet[2] = (byte) (pid >> 8);
        packet[3] = (byte) pid;
        packet[4] = (byte) (length >> 8);
        packet[5] = (byte) length;
        System.arraycopy(payload, 0, packet, SCP_HEADER, length);
        // With no manager, the packet is dropped without any callback.
        if (mManager != null) mManager.send(packet);
    }

    private void sendJson(int opcode, JSONObject json) {
        byte[] payload = json.toString().getBytes(StandardCharsets.UTF_8);
        scp_pc_outbox(opcode, (short) 0, payload, (short) payload.length);
    }

    private final Runnable mPingTask = new Runnable() {
        @Override
        public void run() {
            // The chain stops itself when pinging is off or the link is not ready; only resumePing
            // or onDeviceReady starts it again.
            if (!mPing || !interface_isAlive()) return;
            scp_pc_outbox(P_PING, (short) 0, new byte[0], (short) 0);
            mHandler.postDelayed(this, PING_PERIOD);
        }
    };

    /* ConnectionObserver */
    @Override
    public void onDeviceConnecting(@NonNull BluetoothDevice device) {
    }

    @Override
    public void onDeviceConnected(@NonNull BluetoothDevice device) {
    }

    @Override
    public void onDeviceFailedToConnect(@NonNull BluetoothDevice device, int reason) {
        Log.e(TAG, "failed to connect " + device.getAddress() + ": " + reason);
        // The reason code is passed on as the error.
        mCallbacks.OnError(reason);
    }

    @Override
    public void onDeviceReady(@NonNull BluetoothDevice device) {
        // Stores the address of each device that becomes ready, for getStoredDeviceID.
        getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(PREF_MAC, device.getAddress()).apply();
        // Clears leftover bytes from an earlier link, so an old partial packet is not merged with
        // new data.
        mInbox.reset();
        if (mPing) resumePing();
        mCallbacks.bleConnectDeviceOncomplete(device.getName(), device.getAddress());
    }

    @Override
    public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {
    }

    /** A requested disconnect is reported through the callbacks, a lost link by broadcast. */
    @Override
    public void onDeviceDisconnected(@NonNull BluetoothDevice device, int reason) {
        mHandler.removeCallbacks(mPingTask);
        // Closes any open download file and abandons a running upgrade, without calling any fail
        // callback.
        closeDownload();
        mImage = null;
        if (reason == REASON_SUCCESS) {
            mCallbacks.bleDisconnectDeviceOnComplete(0);
        } else {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(CradleSDK.ACTION_GATT_DISCONNECTED));
        }
    }

    /* BLE_ManagerCallbacks */
    @Override
    public void onBatteryLevelChanged(int batteryLevel) {
        Log.i(TAG, "battery " + batteryLevel);
    }

    @Override
    public void onDataReceived(BluetoothDevice device, byte[] data) {
        mInbox.write(data, 0, data.length);
        byte[] inbox = mInbox.toByteArray();
        int start = 0;
        // Parses whole packets, stopping when fewer than 6 bytes remain or when a header announces
        // more payload than has arrived.
        while (inbox.length - start >= SCP_HEADER) {
            // Bytes before a sync byte are discarded one at a time.
            if ((inbox[start] & 0xFF) != SCP_SYNC) {
                start++;
                continue;
            }
            int length = ((inbox[start + 4] & 0xFF) << 8) | (inbox[start + 5] & 0xFF);
            // Partial packet: a header announcing 20 payload bytes when only 10 have arrived stays
            // in the inbox for the next notification.
            if (inbox.length - start < SCP_HEADER + length) break;
            int opcode = inbox[start + 1] & 0xFF;
            int pid = ((inbox[start + 2] & 0xFF) << 8) | (inbox[start + 3] & 0xFF);
            byte[] payload = Arrays.copyOfRange(inbox, start + SCP_HEADER, start + SCP_HEADER + length);
            start += SCP_HEADER + length;
            // A reply that fails to parse is reported by its opcode, and the loop moves on to the
            // next packet.
            try {
                onPacket(opcode, pid, payload);
            } catch (JSONException | IOException e) {
                Log.e(TAG, "packet " + opcode + ": " + e);
                mCallbacks.OnError(opcode);
            }
        }
        // Keeps only the unparsed tail. For example, 30 bytes with one 26-byte packet parsed
        // leaves 4 bytes.
        mInbox.reset();
        mInbox.write(inbox, start, inbox.length - start);
    }

    private void onPacket(int opcode, int pid, byte[] payload) throws JSONException, IOException {
        // The payload is decoded for every opcode; raw-byte packets use payload instead of this
        // text.
        String text = new String(payload, StandardCharsets.UTF_8);
        switch (opcode) {
            case C_DEVICE_STATUS: {
                JSONObject status = new JSONObject(text);
                // The ring counts as present only when the key holds 1; a missing key reads as 0.
                boolean ringPresent = status.optInt(JSON_RING_PRESENT) == 1;
                if (ringPresent != mRingPresent) {
                    mRingPresent = ringPresent;
                    mCallbacks.OnRingStatusChange(ringPresent);
                }
                mCallbacks.getDeviceStatusOnComplete(status);
                break;
            }
            case C_RETRIEVE_RING_INFO:
            case C_RETRIEVE_CRADLE_INFO: {
                JSONObject part = new JSONObject(text);
                for (java.util.Iterator<String> keys = part.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // A later part overwrites any key of the same name.
                    mDeviceInfo.put(key, part.get(key));
                }
                break;
            }
            case C_END_RETRIEVE:
                mCallbacks.getDeviceInfoOnComplete(mDeviceInfo);
                break;
            case C_ACK_GET_FILE_HEADER_REQ:
                // The header ack starts a new list, and each header record that follows appends
                // one object.
                mFileArray = new JSONArray();
                break;
            case C_FILE_HEADER_MEAS_INFO:
                mFileArray.put(new JSONObject(text));
                break;
            case C_END_FILE_HEADER:
                mCallbacks.getFileListOnComplete(new JSONObject().put(JSON_TOTAL_FILES, mFileArray.length()).put(JSON_FILE_ARRAY, mFileArray));
                break;
            case C_START_EXPORT_DATA: {
                // The destination is opened, and truncated, only now. If opening fails, the
                // download fails and no ack is sent.
                int size = new JSONObject(text).getInt(JSON_FILE_DATASIZE);
                try {
                    mOut = new FileOutputStream(mFile);
                } catch (IOException e) {
                    Log.e(TAG, "cannot write " + mFile + ": " + e);
                    downloadFailed();
                    break;
                }
                mReceived = 0;
                mTotal = size;
                if (mByParts) {
                    // Part size is the ceiling of size over parts, so 1000 bytes in 3 parts gives
                    // 334.
                    mCallbacks.downloadByPartsFileOnStart(mFile.getPath(), size, (size + mPartCount - 1) / mPartCount, mPartCount);
                } else {
                    mCallbacks.downloadSingleFileOnStart(mFile.getPath());
                }
                // The ack is sent only after the file is open and the start has been reported.
                scp_pc_outbox(P_ACK_START_EXPORT_DATA, (short) 0, new byte[0], (short) 0);
                break;
            }
            case C_FRAME_DATA:
                // Frames that arrive with no open file are ignored and not acknowledged.
                if (mOut == null) break;
                try {
                    mOut.write(payload);
                } catch (IOException e) {
                    Log.e(TAG, "cannot write " + mFile + ": " + e);
                    downloadFailed();
                    break;
                }
                mReceived += payload.length;
                if (mByParts) mCallbacks.downloadByPartsFileOnProgress(mReceived, mTotal);
                else mCallbacks.downloadSingleFileOnProgress(mReceived, mTotal);
                // Each frame is acknowledged with its own pid, after it has been written and its
                // progress reported.
                scp_pc_outbox(P_ACK_FRAME_DATA, (short) pid, new byte[0], (short) 0);
                break;
            case C_STOP_DATA_EXPORT:
                // A stop that arrives with no open file, or with a non-zero pid, counts as a
                // failure.
                if (mOut == null || pid != 0) {
                    downloadFailed();
                    break;
                }
                closeDownload();
                if (mByParts) mCallbacks.downloadByPartsFileOnComplete(true);
                else mCallbacks.downloadSingleFileOnComplete(true);
                break;
            case C_ACK_ERASE_FLASH_REQ:
                mCallbacks.eraseAllOnStart();
                break;
            case C_ERASE_FLASH_DONE:
                mCallbacks.eraseAllOnComplete();
                break;
            case C_ACK_DELETE_RECORD_REQ:
                mCallbacks.deleteSingleFileOnStart();
                break;
            case C_DELETE_RECORD_DONE:
                // pid 0 means the delete succeeded.
                if (pid == 0) mCallbacks.deleteSingleFileOnComplete();
                else mCallbacks.deleteSingleFileOnFail();
                break;
            case C_START_EXPORT_PREVIEW_DATA:
                mPreview = new JSONArray();
                break;
            case C_FRAME_PREVIEW_DATA: {
                JSONArray part = new JSONArray(text);
                for (int i = 0; i < part.length(); i++) mPreview.put(part.get(i));
                break;
            }
            case C_STOP_PREVIEW_DATA_EXPORT:
                if (pid == 0) mCallbacks.getFilePreviewOnComplete(mPreview);
                else mCallbacks.getFilePreviewOnFail(pid);
                break;
            case C_ACK_UPDATE_CRADLE_INFO:
                mCallbacks.syncTimeOnComplete(text);
                break;
            case C_ACK_MISC_GET_REAL_TIME: {
                JSONObject time = new JSONObject(text);
                mCallbacks.getRealTimeOnComplete(time.getLong(JSONG_CRADLE_TIME), time.getInt(JSONG_CRADLE_TIMEZONE));
                break;
            }
            case C_ACK_START_DRAIN_BATTERY:
            case C_MISC_DRAIN_BATTERY_DUMMY:
            case C_ACK_STOP_DRAIN_BATTERY:
                // The flag is true for the start ack and for the periodic dummy reply, and false
                // for the stop ack. Elapsed time is whole seconds since startDrain.
                mCallbacks.drainBatteryInfo(opcode != C_ACK_STOP_DRAIN_BATTERY, new JSONObject(text).getInt(JSON_CRADLE_BATTERY_LEVEL),
                        (System.currentTimeMillis() - mDrainStart) / 1000);
                break;
            case C_ACK_UPGRADE_REQ:
            case C_NACK_UPGRADE_REQ:
                // A non-null mImage means mainMCU_Dfu is running; otherwise the Kotlin upgrade
                // receives the answer.
                if (mImage != null) {
                    // The first frame goes out with pid 0.
                    if (opcode == C_ACK_UPGRADE_REQ) sendImageFrame(0);
                    else upgradeFailed(opcode);
                } else if (requestUpgradeCompletion != null) {
                    requestUpgradeCompletion.invoke(opcode == C_ACK_UPGRADE_REQ);
                }
                break;
            case C_ACK_UPGRADE_FRAME_DATA:
                if (mImage != null) {
                    // Capped at the image length, so the last zero-padded frame is not
                    // overcounted.
                    mImageSent = Math.min(mImageSent + mFrameSize, mImage.length);
                    mCallbacks.mainMCU_DfuOnProgress(mImageSent, mImage.length);
                    if (mImageSent < mImage.length) {
                        // The next frame's pid is one more than the one acknowledged, and
                        // mImageSent is its start offset.
                        sendImageFrame(pid + 1);
                    } else {
                        CRC32 crc = new CRC32();
                        crc.init();
                        byte[] end = new byte[32];
                        System.arraycopy(intBytes(mImage.length), 0, end, 0, 4);
                        // The CRC covers the whole padded image. The 32-byte end packet holds the
                        // size, then the CRC, then zeros.
                        System.arraycopy(intBytes(crc.accumulate(mImage, mImage.length)), 0, end, 4, 4);
                        scp_pc_outbox(P_UPGRADE_END, (short) 0, end, (short) end.length);
                    }
                } else if (sendUpgradeFrameCompletion != null) {
                    sendUpgradeFrameCompletion.invoke(true);
                }
                break;
            case C_ACK_UPGRADE_KEY:
                if (sendUpgradeKeyCompletion != null) sendUpgradeKeyCompletion.invoke(true);
                break;
            case C_ACK_UPGRADE_END:
                // Ignored unless this service's own upgrade is running.
                if (mImage == null) break;
                if (pid != 0) {
                    upgradeFailed(pid);
                } else {
                    // Clearing the image ends the upgrade and lets isReadyForCommand return true
                    // again.
                    mImage = null;
                    mCallbacks.mainMCU_DfuOnComplete();
                }
                break;
            default:
                Log.i(TAG, "packet " + opcode + " not handled");
        }
    }

    private void upgradeFailed(int status) {
        // Once mImage is cleared, no more frames go out, and any later frame acks go to the Kotlin
        // hook if one is set.
        mImage = null;
        mCallbacks.mainMCU_DfuOnFail(status);
    }

    private void downloadFailed() {
        // Reports the id of the attempted file; the partly written file stays on disk.
        closeDownload();
        if (mByParts) mCallbacks.downloadByPartsFileOnFail(mFileId);
        else mCallbacks.downloadSingleFileOnFail(mFileId);
    }

    private void closeDownload() {
        // Does nothing when no download is open, so callers may call it unconditionally.
        if (mOut == null) return;
        try {
            mOut.close();
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }
        mOut = null;
    }

    private static byte[] intBytes(int value) {
        // Big-endian: 0x01020304 becomes 01 02 03 04.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1 at end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
