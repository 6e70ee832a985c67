/*
 * Notification of type 8202 carrying a 16-bit error code in a 10-byte frame: the 6-byte
 * notification prefix, the code at bytes 6-7 and the status at bytes 8-9.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

public class MedLibErrorNotification extends Notification
{
	
	public UInt16 errorCode;

    public MedLibErrorNotification()
    {
    }

    public static int getSize()
    {
        return Notification.getSize() + 2;
    }

    @Override
    public int parse(byte[] p)
    {
        int stopIndex = super.parse(p);
        // After the code the index is 8. The status comes from bytes 8-9, the two bytes
        // Message2.parse leaves out of its CRC, and 8 is returned.
        errorCode = UInt16.getUInt16(p[stopIndex++], p[stopIndex++]);
        setStatus(UInt16.getUInt16(p[stopIndex], p[stopIndex + 1]).getIntValue());
        return stopIndex;
    }

    public int getErrorCode()
    {
        // errorCode is null until parse runs, so this needs parse first.
        return errorCode.getIntValue();
    }

    @Override
    public void setStatus(int status)
    {
        super.setStatus(status);
    }

    @Override
    public int getType()
    {
        return 8202;
    }

    @Override
    public String getMessageName()
    {
        return "MedLibErrorNotif";
    }
}
