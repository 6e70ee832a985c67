/*
 * Builds the request with command code 23. It writes the base header, then the 16-bit code, then a
 * CRC, into an array sized by the base header length. The value 300 in responseSize is reported as
 * the timeout.
 */
package unnamed;

public class GetChamberTemperatureLevelRequest extends RequestMessage {

    public static int getHeaderLength(){
        return RequestMessage.getHeaderLength();
    }
    public final int commandCode=23;
    @Override
    public String getMessageName(){
        return "GetChamberTemperatureLevelRequest";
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
        // responseSize is an instance field, so it is already 300 whenever this runs, even though
        // it is declared below.
        return responseSize;
    }
    public final int responseSize = 300;
}
