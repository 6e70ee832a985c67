/*
 * Packs and unpacks two-byte big-endian values: an instance stores a high byte then a low byte,
 * and static helpers combine byte pairs into unsigned or signed ints.
 */
package com.velnovel.singular.mobile.dci.bean;

public class UInt16 {
    public byte[] uInt16 = new byte[2];

    public UInt16(byte h, byte l) {
        uInt16[0] = h;
        uInt16[1] = l;
    }

    public static int getUint16(int value) {
        return value & 0xFFFF;
    }

    public static int getShortValue(byte h, byte l) {
        int base = ((h & 0xFF) << 8) | (l & 0xFF);
        // Sign-extends the combined value, e.g. bytes 0xFF and 0xFE give 65534, which is above
        // 32767 and becomes -2.
        if (base > 32767) {
            base -= 65536;
        }
        return base;
    }
    public static int getIntValue(byte h, byte l) {
        return ((h & 0xFF) << 8) | (l & 0xFF);

    }
    public static int getIntValue(int h, int l) {
        return getIntValue((byte) h, (byte) l);
    }
    public static short getShortInt(byte b1, byte b2){
        return 0;
    }
    /**
     * Reads the first posIndex bytes big-endian; posIndex 0 returns 0, and the limit of 4 keeps
     * the result within one int.
     */
    public static int getInt(byte[] bArray, final int posIndex) {
        if (bArray == null)
            throw new IllegalArgumentException("byte array is null!");
        if (posIndex > 4)
            throw new IllegalArgumentException("byte array size > 4 !");
        int ret = 0;
        for (int i = 0; i < posIndex; i++) {
            ret <<= 8;
            ret |= bArray[i] & 0xFF;
        }
        return ret;
    }
    /**
     * Takes the low byte first, the reverse of the constructor's order.
     */
    public static UInt16 getUInt16(byte l, byte h) {
        return new UInt16(h, l);
    }

    public byte[] getByteArr() {
        return uInt16;
    }

    public byte getByteH() {
        return uInt16[0];
    }

    public byte getByteL() {
        return uInt16[1];
    }

    public char getChar() {
        return (char) getIntValue(uInt16[0], uInt16[1]);
    }

    public int getIntValue() {
        int base = getIntValue(uInt16[0], uInt16[1]);
        return base;
    }

    public String toHexString() {
        StringBuilder stringBuilder = new StringBuilder(uInt16.length);
        String sTemp;
        for (byte byteChar : uInt16) {
            // Masking keeps negative bytes to two hex digits; a single digit gets a leading zero,
            // so 0x0A prints as 0A.
            sTemp = Integer.toHexString(0xFF & byteChar);
            if (sTemp.length() < 2)
                stringBuilder.append(0);
            stringBuilder.append(sTemp.toUpperCase());
        }
        return stringBuilder.toString();
    }
}
