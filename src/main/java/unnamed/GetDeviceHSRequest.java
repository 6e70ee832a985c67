/*
 * Builds request code 8 and reports 8 as its message id. The output array is sized as the base
 * header length plus 2 bytes and is filled by writeHeader with the base header, the code and a
 * CRC. The timeout is responseSize, which is 800.
 */
package unnamed;

public class GetDeviceHSRequest extends RequestMessage {

    public static int getHeaderLength(){
        int size = 0;
        size += RequestMessage.getHeaderLength();
        size += 2;
        return size;
    }
    public final int commandCode=8;
    @Override
    public int getMessageId(){
        return 8;
    }

    @Override
    public String getMessageName(){
        return "GetDeviceHSRequest";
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
    public int getTimeout(){
        return responseSize;
    }
    public final int responseSize = 800;
}
