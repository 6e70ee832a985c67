/*
 * Extends the common device manager with one shared instance that, when built, registers handlers
 * with the shared MessageParser for three incoming ids. Each getter and setter builds a request,
 * wraps it in a QueueItem with a DeviceMessageHandler and a reply id, and hands it to the
 * MessageManager queue. Measurement results arriving under id 8193 are cast and passed to the
 * inherited notifyMeasurementResultsAvailable.
 */
package unnamed;

import android.content.Context;

import com.velnovel.singular.mobile.dci.common.utils.Loglog;
import com.velnovel.singular.mobile.dci.device.CommonDeviceManager;
import com.velnovel.singular.mobile.dci.measurement.IMeasurementListener;

import java.util.ArrayList;

public class CogBleDeviceManager extends CommonDeviceManager {

    public static CogBleDeviceManager instance;

    public ArrayList<IMeasurementListener> measurementListeners2 = new ArrayList<IMeasurementListener>();

    /**
     * The first call creates the shared instance; later calls return that same object and ignore
     * their context argument.
     */
    public static CogBleDeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new CogBleDeviceManager(context);
        }
        return instance;
    }

    public CogBleDeviceManager(Context context) {
        super(context);

        MessageParser.getInstance().addListener(8205, new SessionMessageHandler());         // 0x200D
        MessageParser.getInstance().addListener(8204, new SessionMessageHandler());         // 0x200C
        MessageParser.getInstance().addListener(8193, new MeasurementResultsCallback());    // 0x2001
    }

    public void requestStatus() {
        RequestMessage r = new unnamed.GetDeviceHSRequest();
        QueueItem item = new QueueItem(r, new DeviceMessageHandler(), 4104);
        MessageManager.getInstance().enqueue(item);
    }

    public void requestVirtualArmCuff() {
        RequestMessage r = new unnamed.GetDeviceVACRequest();
        // The third argument, 4102, is the same id that VirtualArmCuffResponse returns from
        // getMessageId.
        QueueItem item = new QueueItem(r, new DeviceMessageHandler(), 4102);
        MessageManager.getInstance().enqueue(item);
    }

    public void requestHgbUnits() {
        RequestMessage r = new unnamed.HgbUnitsRequest();
        QueueItem item = new QueueItem(r, new DeviceMessageHandler(), 4106);
        MessageManager.getInstance().enqueue(item);
    }
    public void sendMode(int value) {
        RequestMessage r = new unnamed.SetDeviceHSRequest();
        ((unnamed.SetDeviceHSRequest)r).setSensitivity( value );
        // Each setter uses the id one above its matching getter: HS 4104/4105, VAC 4102/4103, HGB
        // units 4106/4107.
        QueueItem item = new QueueItem(r, new DeviceMessageHandler(), 4105);
        MessageManager.getInstance().enqueue(item);
    }

    public void sendUnits(int value) {
        RequestMessage r = new unnamed.SetDeviceVACRequest();
        ((unnamed.SetDeviceVACRequest)r).setVacValue( value );
        QueueItem item = new QueueItem(r, new DeviceMessageHandler(), 4103);
        MessageManager.getInstance().enqueue(item);
    }

    public void sendLevel(int value) {
        RequestMessage r = new SetHGBUnitsRequest();
        ((SetHGBUnitsRequest)r).setUnits( value );
        QueueItem item = new QueueItem(r, new DeviceMessageHandler(), 4107);
        MessageManager.getInstance().enqueue(item);
    }

    class MeasurementResultsCallback implements ValueListener {

        public MeasurementResultsCallback() {}

        @Override
        public void onValue(int id, Object value) {
            Loglog.i("CogBleDeviceManager", "MeasurementResultsCallback");
           // The cast assumes the parser delivers a MeasurementResult for id 8193; any other type
           // throws ClassCastException here.
           MeasurementResult result = (MeasurementResult)value;

            notifyMeasurementResultsAvailable( result );
        }
    }


}
