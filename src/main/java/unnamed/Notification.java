/*
 * Parses the 6-byte prefix shared by notifications: two unused bytes, a sequence number, and then
 * the message type, which becomes both id and type.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

import java.util.HashMap;

public class Notification extends Message2
{
    public UInt16 sequence;
    public UInt16 status2;

    @Override
    public int getType()
    {
        return super.getType();
    }

    @Override
    public int parse(byte[] p)
    {
        int iN = super.parse(p);
        // Bytes 0-1 are read and thrown away; only the index advance matters.
        UInt16.getUInt16(p[iN++], p[iN++]);
        sequence = UInt16.getUInt16(p[iN++], p[iN++]);
        status2 = UInt16.getUInt16(p[iN++], p[iN++]);
        // These are the same two bytes, 4 and 5, that MessageBuffer.parseHeader reads as the frame
        // type.
        id = type = status2.getIntValue();
        return iN;
    }

    @Override
    public void setStatus(int status)
    {
        super.setStatus(status);
    }

    public static int getSize()
    {
        return 8;
    }

    @Override
    public String getMessageName()
    {
        return "NotificationMessage";
    }

    public HashMap<String, Object> toMap()
    {
        // The base returns null, and subclasses that report values override this.
        return null;
    }
}
