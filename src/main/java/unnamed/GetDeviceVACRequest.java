/*
 * Builds request code 6, which getMessageId also returns. It writes the base header, the 16-bit
 * code and a CRC into an array the size of the base header. The timeout is responseSize, which is
 * 800.
 */
package unnamed;

public class GetDeviceVACRequest extends RequestMessage {

    public static int getHeaderLength(){
        return RequestMessage.getHeaderLength();
    }
    public final int commandCode=6;
    @Override
    public String getMessageName(){
        return "GetDeviceVACRequest";
    }
    @Override
    public int writeHeader(byte[] dest,int offset){
        offset =  super.writeHeader(dest,offset);
        offset = writeUInt16(dest, offset, commandCode);
        return appendCrc(dest, offset);
    }
    @Override
    public byte[] toBytes(){
        int initialSize = getHeaderLength();
        byte[] array = new byte[initialSize];
        int offset = 0;
        offset = writeHeader(array, offset);
        return array;
    }
    @Override
    public int getMessageId(){
        return commandCode;
    }
    @Override
    public int getTimeout(){
        return responseSize;
    }
    public final int responseSize = 800;
}
