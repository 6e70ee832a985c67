package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Framing of the bytes that arrive from the device, which every console answer rests on. */
@RunWith(RobolectricTestRunner.class)
public class MessageBufferTest {
    /** 5D EA, sequence, type, then the given 16-bit words, then a 2-byte check. */
    private static byte[] frame(int type, int... words) {
        byte[] b = new byte[6 + 2 * words.length + 2];
        int[] head = {0xEA5D, 7, type};
        for (int i = 0; i < head.length + words.length; i++) {
            int v = i < head.length ? head[i] : words[i - head.length];
            b[2 * i] = (byte) v;
            b[2 * i + 1] = (byte) (v >> 8);
        }
        return b;
    }

    private static byte[] concat(byte[]... parts) {
        byte[] all = new byte[0];
        for (byte[] p : parts) {
            int at = all.length;
            all = Arrays.copyOf(all, at + p.length);
            System.arraycopy(p, 0, all, at, p.length);
        }
        return all;
    }

    @Test
    public void aFrameSplitOverNotificationsAfterNoiseComesOutWhole() {
        // a temperature response: header words flags 0 and status 1, then temperature 31 and level 0
        byte[] response = frame(0x1016, 0, 1, 31, 0);
        MessageBuffer buffer = new MessageBuffer(2048);
        assertNull(buffer.append(concat(new byte[]{1, 2, 3}, Arrays.copyOf(response, 9))));
        byte[] whole = buffer.append(Arrays.copyOfRange(response, 9, response.length));
        assertArrayEquals(response, whole);
        assertEquals(0x1016, buffer.getMessageSize());

        GetDeviceTemperatureResponse parsed = (GetDeviceTemperatureResponse) MessageParser.getInstance().createMessage(0x1016);
        parsed.parse(whole);
        assertEquals(1, parsed.getStatusCode());
        assertEquals(31, parsed.getTemperature());
    }

    @Test
    public void twoFramesInOneChunkComeOutOneAfterTheOther() {
        byte[] status = frame(0x2002, 2, 2, 1, 76, 0);
        byte[] selfTest = frame(0x2005, concatWords(0, new int[16]));
        MessageBuffer buffer = new MessageBuffer(2048);
        assertArrayEquals(status, buffer.append(concat(status, selfTest)));
        // the self-test results frame is 42 bytes: a result code and 32 bytes of results
        assertArrayEquals(selfTest, buffer.append(new byte[]{}));
        assertNull(buffer.append(new byte[]{}));
    }

    private static int[] concatWords(int first, int[] rest) {
        int[] all = new int[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
    }
}
