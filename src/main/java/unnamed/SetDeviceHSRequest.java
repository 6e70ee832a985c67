/*
 * Builds the command that sets a sensitivity value: header, command code 0x0009, the value as two
 * bytes with the low byte first, then a CRC over the preceding bytes.
 */
package unnamed;

@SuppressWarnings("unused")
public class SetDeviceHSRequest extends RequestMessage {

    public final int commandCode = 0x0009;
    public int sensitivity;
    public final int responseTimeout = 800;

    public static int getHeaderLength() {
        // Sized as 8 + 2 + 2 = 12 bytes.
        int length = RequestMessage.getHeaderLength() +
                2 + //Command code
                2; //sensitivity value
        return length;
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[getHeaderLength()];

        int pos = 0;
        pos = writeHeader(bytes, pos);

        return bytes;
    }

    @Override
    public int writeHeader(byte[] bytes, int pos) {
        int startingPosition = super.writeHeader(bytes, pos);

        pos = startingPosition;
        pos = writeUInt16(bytes, pos, commandCode);
        // Only the low 16 bits of sensitivity are sent; 0x12345 goes out as 0x45, 0x23.
        pos = writeUInt16(bytes, pos, sensitivity);

        return appendCrc(bytes, pos);
    }

    /**
     * Must be set before enqueueing, because toBytes reads the field again on every send.
     */
    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    @Override
    public String getMessageName() {
        return "SetDeviceHSRequest";
    }

    @Override
    public int getMessageId() {
        return 0x0009;
    }

    @Override
    public int getTimeout() {
        return responseTimeout;
    }
}
