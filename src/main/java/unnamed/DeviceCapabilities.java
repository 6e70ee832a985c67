/*
 * Extra message support for the device protocol: a table of message ids with their frame sizes, a
 * factory that builds the message object for an id, a firmware version gate, and a generic array
 * concatenation helper. MessageBuffer appends messageTypes to its own table so parseHeader
 * recognises these ids. createMessage covers the same eight ids, so each recognised frame can
 * become an object.
 */
package unnamed;

import android.content.Context;

import com.velnovel.singular.mobile.dci.constants.DeviceMtxConstant;

public class DeviceCapabilities {
    /**
     * Each entry pairs a message id with the frame length in bytes that MessageBuffer.parseHeader
     * uses as the buffer capacity.
     */
    public static MessageType[] messageTypes = new MessageType[]{
            new MessageType(0x1006, VirtualArmCuffResponse.getResponseHeaderLength()),
            new MessageType(0x1007, SetDeviceVirtualArmCuffResponse.getResponseHeaderLength()),
            new MessageType(0x1008, GetDeviceHemoglobinSensitivityResponse.getResponseHeaderLength()),
            new MessageType(0x1009, SetDeviceHemoglobinSensitivityResponse.getResponseHeaderLength()),
            new MessageType(0x200c, VirtualArmCuffNotification.getSize()),
            new MessageType(0x200d, HemoglobinSensitivityNotification.getSize()),
            new MessageType(0x100a, HgbUnitsResponse.getResponseHeaderLength()),
            new MessageType(0x100b, SetHGBUnitsResponse.getResponseHeaderLength())
    };

    public static void init(Context context) {
    }

    /**
     * The top bits of mtxType (mtxType >> 12) pick the rule. For example, 0x0102 gives 0, so
     * version 2000000 fails the first clause but passes the explicit 0x0102 clause. Any mtxType
     * from 0xC000 to 0xCFFF passes whatever the version.
     */
    public static final boolean isSupportedVersion(int version, int mtxType) {
        return ((mtxType >> 12) == 0 && version >= 3971900) ||
                ((mtxType >> 12) == 10 && version >= 1111000) ||
                (mtxType == 0x0102 && version >= 1111000) ||
                ((mtxType >> 12) == 12);
    }

    public static final Integer[] getPossibleDevices() {
        return concatArrays(DeviceMtxConstant.MTX_POSSIBLE_DEVICES, DeviceMtxConstant.VSM_POSSIBLE_DEVICES, DeviceMtxConstant.FLAT_MTX_POSSIBLE_DEVICES);
    }

    /**
     * Ids outside these eight return null, so callers must check the result.
     */
    public static Message2 createMessage(int messageId) {
        switch (messageId) {
            case 0x1006:
                return new VirtualArmCuffResponse();
            case 0x1007:
                return new SetDeviceVirtualArmCuffResponse();
            case 0x1008:
                return new GetDeviceHemoglobinSensitivityResponse();
            case 0x1009:
                return new SetDeviceHemoglobinSensitivityResponse();
            case 0x200c:
                return new VirtualArmCuffNotification();
            case 0x200d:
                return new HemoglobinSensitivityNotification();
            case 0x100a:
                return new HgbUnitsResponse();
            case 0x100b:
                return new SetHGBUnitsResponse();
            default:
                return null;

        }
    }

    /**
     * The total length is summed first, then each input is copied in order. For lengths 2, 3 and 1
     * the copies start at 0, 2 and 5 in a 6-element array, whose element class is taken from the
     * varargs array's runtime type.
     */
    public static <T> T[] concatArrays(T[]... a) {
        int totalSize = 0;
        for (T[] array : a) {
            totalSize += array.length;
        }
        @SuppressWarnings("unchecked")
        T[] concatedArray = (T[]) java.lang.reflect.Array
                .newInstance(a.getClass().getComponentType().getComponentType(), totalSize);
        int pStart = 0;
        for (T[] array : a) {
            System.arraycopy(array, 0, concatedArray, pStart, array.length);
            pStart += array.length;
        }
        return concatedArray;
    }
}
