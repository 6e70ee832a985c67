/*
 * Base for outgoing frames: subclasses build their bytes in toBytes by writing this header, their
 * own fields and a CRC, with every multi-byte value written low byte first.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.common.utils.CrcUtil;

public class RequestMessage extends Message2 {

    public final int timeout = 100;
    public final int retryCount = 3;
    /**
     * Shared by all requests and incremented on every writeHeader call, resends included.
     */
    public static int sequenceNumber = 0;

    @Override
    public int getMessageId() {
        return super.getMessageId();
    }

    @Override
    public String getMessageName() {
        throw new NullPointerException();
    }

    public int writeHeader(byte[] bytes, int pos) {
        pos = writeUInt16(bytes, pos, 0xEA5D); //requestId 0xea5d
        // Only the low 16 bits go out, so a counter of 65536 is sent as 0.
        pos = writeUInt16(bytes, pos, sequenceNumber++); //sequence number

        return pos;
    }

    public int writeByte(byte[] bytes, int pos, int value) {
        bytes[pos++] = (byte) (value & 0xFF);
        return pos;
    }

    public int writeUInt16(byte[] dst, int pos, int value) {
        dst[pos++] = (byte) (value & 0xFF);
        dst[pos++] = (byte) ((value & 0xFF00) >> 8);

        return pos;
    }

    public int writeInt32(byte[] dst, int pos, int value) {
        dst[pos++] = (byte) (value & 0xFF);
        dst[pos++] = (byte) ((value & 0xFF00) >> 8);
        dst[pos++] = (byte) ((value & 0xFF0000) >> 16);
        // The cast keeps only the low 8 bits, so sign extension from >> on a negative value does
        // not change the byte.
        dst[pos++] = (byte) ((value & 0xFF000000) >> 24);

        return pos;
    }

    /**
     * Computes the CRC over bytes 0 to pos-1 and writes it right after them, returning pos + 2.
     */
    public int appendCrc(byte[] dst, int pos) {
        byte[] data = new byte[pos];

        System.arraycopy(dst, 0, data, 0, pos);

        int crc = CrcUtil.getCrcValue(data);

        return writeUInt16(dst, pos, crc);
    }

    public byte[] toBytes() {
        throw new NullPointerException();
    }

    @Override
    public int parse(byte[] bytes) {
        int pos = super.parse(bytes);
        return pos;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeout() {
        return timeout;
    }

    public static int getHeaderLength() {
        return 8;
    }
}
