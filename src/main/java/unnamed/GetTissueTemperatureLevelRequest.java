/*
 * Request of type 29 with timeout 300: it serialises the base request header, the 16-bit value 29,
 * and then a CRC added by appendCrc.
 */
package unnamed;

public class GetTissueTemperatureLevelRequest extends RequestMessage
{
	public final int bodySize = 29;
	public final int timeout5 = 300;
	public GetTissueTemperatureLevelRequest()
	{
	}

	public static int getHeaderLength()
	{
	    return RequestMessage.getHeaderLength();
	}

	@Override
	public int writeHeader(byte[] buffer, int offset)
	{
		offset = super.writeHeader(buffer, offset);
		offset = writeUInt16(buffer, offset, 29);
		offset = appendCrc(buffer, offset);
		return offset;
	}

	@Override
	public byte[] toBytes()
	{
	    // The buffer is sized by RequestMessage.getHeaderLength, and writeHeader fills it starting
	    // at offset 0.
	    byte[] b = new byte[getHeaderLength()];
	    writeHeader(b, 0);
	    return b;
	}

	@Override
	public int getType()
	{
		return 29;
	}

	@Override
	public String getMessageName()
	{
		return "GetTissueTemperatureLevelRequest";
	}

	@Override
	public int getTimeout()
	{
		return 300;
	}
}
