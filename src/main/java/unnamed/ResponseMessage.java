/*
 * Common part of every reply: parse reads five 16-bit fields after the base part, discarding the
 * first, and subclasses continue from the offset it returns.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

import java.util.HashMap;

public class ResponseMessage extends Message2 {

    public UInt16 requestType;
    public UInt16 messageId;
    public UInt16 flags;
    public UInt16 statusCode;

    @Override
    public int getMessageId() {
        return super.getMessageId();
    }

    /**
     * MessageManager passes this value to the request's listener, which treats 1 as success.
     */
    public int getStatusCode() {
        return statusCode.getIntValue();
    }

    @Override
    public int parse(byte[] bytes) {
        int pos = super.parse(bytes);

        UInt16.getUInt16(bytes[pos++], bytes[pos++]);
        this.requestType = UInt16.getUInt16(bytes[pos++], bytes[pos++]);
        this.messageId = UInt16.getUInt16(bytes[pos++], bytes[pos++]);
        this.flags = UInt16.getUInt16(bytes[pos++], bytes[pos++]);
        this.statusCode = UInt16.getUInt16(bytes[pos++], bytes[pos++]);

        // Stores the message id read from the frame in the base id field.
        this.id = messageId.getIntValue();

        return pos;
    }

    @Override
    public void setChecksum(int checksum) {
        super.setChecksum(checksum);
    }

    public static int getResponseHeaderLength() {
        int length = 2 + 2 + 2 + 2 + 4;

        return length;
    }

    @Override
    public String getMessageName() {
        return "ResponseMessage";
    }

    /**
     * Replies without fields to export return null; some subclasses return a map.
     */
    public HashMap<String, Object> toMap() {
        return null;
    }
}
