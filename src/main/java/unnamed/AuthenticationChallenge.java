/*
 * Decodes a notification that carries a four-byte challenge after the common notification header,
 * then records the two bytes that follow as the checksum.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

public class AuthenticationChallenge extends Notification{
    public byte[] challenge;
    
    public static int getSize() {
        return Notification.getSize() + 4;
    }

    @Override
    public int parse(byte[] bytes) {
        int offset = super.parse(bytes), checkOffset = 0;
        // A fresh array is made on each parse, so an array returned by an earlier getChallenge
        // keeps its old bytes.
        challenge = new byte[Integer.BYTES];
        System.arraycopy(bytes, offset, challenge, 0, Integer.BYTES);
        offset += Integer.BYTES;
        checkOffset = offset;
        super.setChecksum(UInt16.getUInt16(bytes[checkOffset++], bytes[checkOffset++]).getIntValue());
        return offset;
    }

    public byte[] getChallenge() {
        return challenge;
    }

    @Override
    public int getMessageId() {
        return 8195;
    }

    @Override
    public String getMessageName() {
        return "AuthenticationChallenge";
    }
    
    
}
