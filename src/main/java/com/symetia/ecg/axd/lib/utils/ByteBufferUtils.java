/*
 * A fixed-capacity byte buffer whose methods all lock the instance, so a thread writing fragments
 * and a thread reading them do not interleave mid-copy.
 */
package com.symetia.ecg.axd.lib.utils;

/**
 * 命令回复的拼包缓存：分多次读到的字节依次写入，读出时从头拷贝到调用方的数组。
 */
public class ByteBufferUtils {
    private final byte[] cache;
    private int length;

    private ByteBufferUtils(int capacity) {
        cache = new byte[capacity];
    }

    public static ByteBufferUtils allocate(int capacity) {
        return new ByteBufferUtils(capacity);
    }

    /** 写入 data 的前 len 个字节；超出容量的部分丢弃。 */
    public synchronized void proceedWrite(int len, byte[] data) {
        // n is clamped to the free space, and to 0 for a negative len: capacity 10, length 8 and
        // len 5 give n = 2, so 3 bytes are dropped.
        int n = Math.max(0, Math.min(len, cache.length - length));
        System.arraycopy(data, 0, cache, length, n);
        length += n;
    }

    /** 把已缓存的字节拷贝到 dst 开头，返回拷贝的字节数。 */
    public synchronized int readCache(byte[] dst) {
        // Does not consume: length is unchanged, so repeated reads return the same bytes until
        // clear.
        int n = Math.min(length, dst.length);
        System.arraycopy(cache, 0, dst, 0, n);
        return n;
    }

    public synchronized void clear() {
        // Only resets the count; the old bytes stay in the array and are overwritten by later
        // writes.
        length = 0;
    }
}
