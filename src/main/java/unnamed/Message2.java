/*
 * Base of every protocol message, with shared crc, status, id, checksum and type fields. Its parse
 * computes a CRC over the frame before subclasses decode their own fields starting from offset 0.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.common.utils.CrcUtil;

public class Message2
{
    public int crc;
    public int status;
    /**
     * The frame's type id; ResponseMessage and Notification set it in parse.
     */
    public int id;
    public int checksum;

    public int getMessageId()
    {
        return this.id;
    }

    public void setChecksum(int checksum)
    {
        this.checksum = checksum;
    }

    public int getType()
    {
        return this.type;
    }

    public int parse(byte[] buffer)
    {
        // Every byte except the last two goes into the CRC. A buffer shorter than 2 bytes gives a
        // negative array size and throws.
        byte[] temp = new byte[buffer.length - 2];
        System.arraycopy(buffer, 0, temp, 0, buffer.length - 2);
        crc = CrcUtil.getCrcValue(temp);
        // Subclasses start their own decoding at this offset.
        return 0;
    }

    public int type;
    public void setStatus(int status)
    {
        this.status = status;
    }
    public String getMessageName()
    {
        throw null;
    }
}
