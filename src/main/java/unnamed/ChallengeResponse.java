/*
 * Builds the request that answers an authentication challenge. After the base request header it
 * writes command id 4, then the four response bytes, then the four challenge bytes, and finally a
 * CRC, all into a buffer sized by getHeaderLength.
 */
package unnamed;

public class ChallengeResponse extends RequestMessage {
    public final int commandId = 4;

    public byte[] responseBytes;
    public byte[] challengeBytes;

    /**
     * Both arrays must hold at least four bytes, because writeHeader reads indexes 0 to 3 of each;
     * the fields keep the caller's references.
     */
    public ChallengeResponse(byte[] response, byte[] challenge) {
        this.responseBytes = response;
        this.challengeBytes = challenge;
    }

    public static int getHeaderLength() {
        // Adds eight bytes to the base length: four response bytes plus four challenge bytes.
        return RequestMessage.getHeaderLength() + Integer.BYTES * 2;
    }

    @Override
    public int getMessageId() {
        return super.getMessageId();
    }
    
    @Override
    public int writeHeader(byte[] buffer, int offset) {
        offset = super.writeHeader(buffer, offset);
        offset = writeUInt16(buffer, offset, commandId);
        offset = writeByte(buffer, offset, responseBytes[0]);
        offset = writeByte(buffer, offset, responseBytes[1]);
        offset = writeByte(buffer, offset, responseBytes[2]);
        offset = writeByte(buffer, offset, responseBytes[3]);
        offset = writeByte(buffer, offset, challengeBytes[0]);
        offset = writeByte(buffer, offset, challengeBytes[1]);
        offset = writeByte(buffer, offset, challengeBytes[2]);
        offset = writeByte(buffer, offset, challengeBytes[3]);
        offset = appendCrc(buffer, offset);
        return offset;
    }
    
    @Override
    public byte[] toBytes() {
        // The unqualified call binds to this class's static getHeaderLength, so the buffer
        // includes the eight extra bytes.
        byte[] buffer = new byte[getHeaderLength()];
        writeHeader(buffer, 0);
        return buffer;
    }
    
    @Override
    public int getTimeout() {
        return 0;
    }
    
    @Override
    public int getRetryCount() {
        return 1;
    }
    
    @Override
    public String getMessageName() {
        return "ChallengeResponse";
    }
}
