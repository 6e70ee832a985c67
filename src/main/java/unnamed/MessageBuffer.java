/*
 * Reassembles incoming byte chunks into whole frames. append adds bytes, parseHeader looks for a
 * valid header and sets capacity to the frame size listed for its type, and append returns exactly
 * capacity bytes once enough have arrived. Known types come from this class's table joined with
 * DeviceCapabilities.messageTypes. Bytes before a valid header are dropped one at a time, and the
 * static removeCount counts them across all instances until the next match.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;
import com.velnovel.singular.mobile.dci.common.utils.Loglog;

import java.util.Arrays;

public class MessageBuffer
{
	/**
	 * The frame size in bytes expected for the current header. It starts as the constructor value
	 * and is replaced on each header match.
	 */
	public int capacity;
	public byte[] data;
	/**
	 * The number of valid bytes at the start of data; the data array itself may be longer.
	 */
	public int length;
	public static int removeCount;
	/**
	 * Holds the matched type id, or 4096 when no header was matched.
	 */
	public int messageSize;
	
    public MessageBuffer(int capacity)
    {
        data = new byte[capacity];
        this.capacity = capacity;
    }
    
    /**
     * Ids in this list are searched before DeviceCapabilities.messageTypes, and the first match
     * wins.
     */
    public MessageType[] messageTypes = DeviceCapabilities.concatArrays(new MessageType[][] {
            { new MessageType(0x2001, MeasurementResult.getSize()),//8193  对应的是MeasurementResult.getSize()是964
              new MessageType(0x1001, DeviceInfoResponse.getResponseHeaderLength()),//4097
            	new MessageType(0x101e, DeviceInfoResponse.getResponseHeaderLength()),//4126
                new MessageType(0x2003, AuthenticationChallenge.getSize()),
                new MessageType(0x1005, CapabilitiesResponse.getResponseHeaderLength()),
                new MessageType(0x2002, DeviceStatusNotif.getSize()),//8194
                new MessageType(0x1002, DeviceStatusResponse.getResponseHeaderLength()),//4098
                new MessageType(0x1003, PairingResponse.getResponseHeaderLength()),//4099
                new MessageType(0x100e, StartSelfTestResponse.getResponseHeaderLength()),//4110
                new MessageType(0x2014, StartSelfTestNotif.getSize()),//8212
                new MessageType(0x2005, SelfTestResultsNotif.getSelfTestResultsLength()),//8197
                new MessageType(0x2004, SelfTestIsRequiredNotif.getSelfTestRequiredLength()),//8196
                new MessageType(0x101d, GetTissueTemperatureLevelResponse.getResponseHeaderLength()),//4125
                new MessageType(0x1017, GetChamberTemperatureLevelResponse.getResponseHeaderLength()),//4119
                new MessageType(0x1016, GetDeviceTemperatureResponse.getResponseHeaderLength()),//4118
                new MessageType(0x2013, TissueTemperatureLevelNotif.getSize()),//8211
                new MessageType(0x2009, ChamberTemperatureNotif.getSize()),//8201
                new MessageType(0x100d, SetTimeAndDateResponse.getResponseHeaderLength()),//4109
                new MessageType(0x100c, TimeAndDateResponse.getResponseHeaderLength()),//4108
                new MessageType(0x100f, RestoreFactoryDefaultsResponse.getResponseHeaderLength()),//4111
                new MessageType(0x1010, ResetResponse.getResponseHeaderLength()),//4112
                new MessageType(0x2008, DeviceTemperatureNotif.getSize()),
                new MessageType(0x2006, ThreeArcTestStagesNotification.getSize()),//8198
                new MessageType(0x2007, ThreeArcTestResultsNotification.getSize()),//8199
                new MessageType(0x1011, GoToNextStageIn3ArcTestResponse.getResponseHeaderLength()),//4113
                new MessageType(0x200b, SystemErrorNotif.getSize()),//8203
                new MessageType(0x200a, MedLibErrorNotification.getSize()),//8202
                new MessageType(0x1012, StartMeasurementResponse.getResponseHeaderLength()),//4114
                new MessageType(0x1013, StopMeasurementResponse.getResponseHeaderLength())//4115
            },
            DeviceCapabilities.messageTypes
    });

    /**
     * Synchronized so that concurrent appends cannot interleave their copies with the length
     * updates.
     */
    public synchronized byte[] append(byte[] p) {
        Loglog.d("MessageBuffer", "Buffer.append([" + String.valueOf(p.length) + "])");
        // Grows data to exactly length + p.length when the chunk does not fit.
        if (p.length > data.length - length) {
            data = Arrays.copyOf(data, length + p.length);
        }
        System.arraycopy(p, 0, data, length, p.length);
        length = length + p.length;
        // Example: a 964-byte frame of type 0x2001 arriving in 200-byte chunks sets capacity to
        // 964 on the first append. Each call returns null until the fifth, which returns bytes 0
        // to 963 and keeps the other 36.
        int messageType = parseHeader();
        if (messageType == 4096)//如果messageType=0x1000
        {
            Loglog.e("MessageBuffer", "messageType unknown message");
            return null;
        }
        // Only one frame is returned per call. Bytes of a following frame stay buffered until the
        // next append parses them.
        if (length >= capacity)
        {
            byte[] message = new byte[capacity];
            System.arraycopy(data, 0, message, 0, capacity);
            discard(capacity);
            return message;
        }
        else
        {
            return null;
        }
    }

    public final void setCapacity(int capacity)
    {
        this.capacity = capacity;
    }

    public final void setMessageSize(int messageSize)
    {
        this.messageSize = messageSize;
    }
    public int getMessageSize(){
    	return messageSize;
    }


    //丢弃一个字节
	public final void removeByte() {
		removeCount++;
		// parseHeader only calls this with at least 6 bytes buffered, so the empty branch guards
		// other callers.
		if (length == 0) {
			Loglog.w("MessageBuffer", "remove byte, index is 0");
		} else {
			// Shifts the remaining bytes to the front of a new array of the same size.
			byte[] b = new byte[data.length];
			System.arraycopy(data, 1, b, 0, length - 1);
			data = b;
			length--;
		}
	}

    public final int parseHeader() {
        int messageType;
        // Fewer than 6 bytes cannot hold both the leading check bytes and the type at bytes 4-5,
        // so 4096 means "wait for more data".
        if (length < 6) {
            messageType = 4096;//0x1000
            setMessageSize(messageType);
            Loglog.d("MessageBuffer", "check header, too short for a header");
            return messageType;
        }
        else if (UInt16.getIntValue(data[1], data[0]) == 59997) {

            // This is reached only when the first two bytes read as 59997. Bytes 4-5 then give the
            // type, which must appear in messageTypes.
            messageType = UInt16.getIntValue(data[5], data[4]);
            Loglog.d("MessageBuffer", "got a message header of type: " + String.format("0x%04X", new Object[] { messageType }));
            MessageType[] types = messageTypes;
            int count = types.length;
            for (int index = 0; index < count; ++index) {
                MessageType mt = types[index];
                if (mt.getId() == messageType) {
                    setCapacity(mt.getSize());
                    setMessageSize(mt.getId());
                    Loglog.d("MessageBuffer", "got a message of type: " + String.format("0x%04X", new Object[] { messageType }) + " size: "
                    		+capacity+ " removecout: " + removeCount);
                    // removeCount is reset only on a match, after it has been logged.
                    removeCount = 0;
                    return mt.getId();
                }
            }
        }
        // no valid header at the start: drop one byte and look again
        setMessageSize(4096);
        // The recursion repeats until a header matches or fewer than 6 bytes remain. With 10
        // unmatched bytes buffered, five are dropped and 4096 is returned.
        removeByte();
        return parseHeader();
    }

    public final void discard(int i)
    {
        Loglog.d("MessageBuffer", "reset:" + String.valueOf(length) + "/" + String.valueOf(i));
        byte[] b = new byte[data.length];
        // Keeps bytes i to length-1 at the front of a new array; i must not exceed length.
        System.arraycopy(data, i, b, 0, length - i);
        data = b;
        length = length - i;
    }
}
