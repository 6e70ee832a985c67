/*
 * Holds one self-test block of sixteen 16-bit values: red, green and blue readings for each of
 * 625, 740, 850 and 940, followed by one LED value for each of the same four. parse decodes the
 * block from any offset in a larger buffer, and toString formats it one value per line. parse must
 * run first, or toString throws NullPointerException.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

public class SelfTestResults{

	public UInt16 red625;
	public UInt16 green625;
	public UInt16 blue625;
	public UInt16 red740;
	public UInt16 green740;
	public UInt16 blue740;
	public UInt16 red850;
	public UInt16 green850;
	public UInt16 blue850;
	public UInt16 red940;
	public UInt16 green940;
	public UInt16 blue940;
	public UInt16 led625;
	public UInt16 led740;
	public UInt16 led850;
	public UInt16 led940;

	public SelfTestResults() {
	}

	/**
	 * Reads 32 consecutive bytes in field order and returns the offset after them, so
	 * parse(buffer, 10) reads bytes 10 to 41 and returns 42. The buffer must hold at least index +
	 * 32 bytes, or ArrayIndexOutOfBoundsException is thrown.
	 */
	public int parse(byte[] buffer, int index) {
		red625 = UInt16.getUInt16(buffer[index++], buffer[index++]);
		green625 = UInt16.getUInt16(buffer[index++], buffer[index++]);
		blue625 = UInt16.getUInt16(buffer[index++], buffer[index++]);

		red740 = UInt16.getUInt16(buffer[index++], buffer[index++]);
		green740 = UInt16.getUInt16(buffer[index++], buffer[index++]);
		blue740 = UInt16.getUInt16(buffer[index++], buffer[index++]);

		red850 = UInt16.getUInt16(buffer[index++], buffer[index++]);
		green850 = UInt16.getUInt16(buffer[index++], buffer[index++]);
		blue850 = UInt16.getUInt16(buffer[index++], buffer[index++]);

		red940 = UInt16.getUInt16(buffer[index++], buffer[index++]);
		green940 = UInt16.getUInt16(buffer[index++], buffer[index++]);
		blue940 = UInt16.getUInt16(buffer[index++], buffer[index++]);

		// The four LED values follow the twelve colour readings, starting at index + 24.
		led625 = UInt16.getUInt16(buffer[index++], buffer[index++]);
		led740 = UInt16.getUInt16(buffer[index++], buffer[index++]);
		led850 = UInt16.getUInt16(buffer[index++], buffer[index++]);
		led940 = UInt16.getUInt16(buffer[index++], buffer[index++]);
		
		return index;
	}
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("625 R: ").append(red625.getIntValue()).append("\n");
		sb.append("625 G: ").append(green625.getIntValue()).append("\n");
		sb.append("625 B: ").append(blue625.getIntValue()).append("\n");
		sb.append("740 R: ").append(red740.getIntValue()).append("\n");
		sb.append("740 G: ").append(green740.getIntValue()).append("\n");
		sb.append("740 B: ").append(blue740.getIntValue()).append("\n");
		sb.append("850 R: ").append(red850.getIntValue()).append("\n");
		sb.append("850 G: ").append(green850.getIntValue()).append("\n");
		sb.append("850 B: ").append(blue850.getIntValue()).append("\n");
		sb.append("940 R: ").append(red940.getIntValue()).append("\n");
		sb.append("940 G: ").append(green940.getIntValue()).append("\n");
		sb.append("940 B: ").append(blue940.getIntValue()).append("\n");
		sb.append("LED 625: ").append(led625.getIntValue()).append("\n");
		sb.append("LED 740: ").append(led740.getIntValue()).append("\n");
		sb.append("LED 850: ").append(led850.getIntValue()).append("\n");
		// The last line gets no trailing newline.
		sb.append("LED 940: ").append(led940.getIntValue());
		
		return sb.toString();
	}
}
