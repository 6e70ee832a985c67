/*
 * Device-info request whose 16-bit code is the messageId passed to the constructor, not a fixed
 * value. The same id is returned by getMessageId, so one class serves several queries: new
 * GetDeviceInfoRequest(7) writes 7 after the base header and before the CRC. The timeout is fixed
 * at 250.
 */
package unnamed;

public class GetDeviceInfoRequest extends RequestMessage {

    public static int getHeaderLength(){
        int size = 0;
        size += RequestMessage.getHeaderLength();
        return size;
    }
    public final int commandCode=250;
    @Override
    public String getMessageName(){
        return "GetDeviceInfoRequest";
    }
    @Override
    public int writeHeader(byte[] dest,int offset){
        offset =  super.writeHeader(dest,offset);
        offset = writeUInt16(dest, offset, messageId);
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
        return messageId;
    }
    public int messageId;
    @Override
    public int getTimeout(){
        return 250;
    }
    public GetDeviceInfoRequest(int messageId){
        this.messageId = messageId;
    }
}
