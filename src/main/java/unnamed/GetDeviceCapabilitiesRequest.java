/*
 * Builds the request with command code 5: base header, 16-bit code, then CRC, in an array the size
 * of the base header. getMessageId and parse defer to RequestMessage, and the timeout is
 * responseSize, which is 300.
 */
package unnamed;

public class GetDeviceCapabilitiesRequest extends RequestMessage {


    public GetDeviceCapabilitiesRequest(){}
    public static int getHeaderLength(){
        return RequestMessage.getHeaderLength();
    }
    public final int commandCode=5;
    @Override
    public String getMessageName(){
        return "GetDeviceCapabilitiesRequest";
    }
    @Override
    public int getMessageId(){
        return super.getMessageId();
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
    public int parse(byte[] source){
        int offset =  0;
        // Reads only what RequestMessage.parse handles and returns its offset unchanged.
        offset = super.parse(source);
        return offset ;
    }
    @Override
    public int getTimeout(){
        return responseSize;
    }
    public final int responseSize = 300;
}
