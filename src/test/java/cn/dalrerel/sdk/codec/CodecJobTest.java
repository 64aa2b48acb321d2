/*
 * Checks band codecs on hand-built bytes: firmware version, a hex round trip, cutting UTF-8 text,
 * the name in an advertisement and a heart-rate record. The name decoder runs on its own thread,
 * so a loop that never ends fails the test instead of hanging it.
 */
package cn.dalrerel.sdk.codec;

import com.dalrerel.ble.scan.BleUtil;
import com.melsavia.android_melsavia_ble.model.HeartRateDetial;
import com.cyviro.traderunion.AppTestCase;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** F3: the band codecs and parsers: firmware version, hex, UTF-8 cut, advertised name, heart-rate record. */
public class CodecJobTest extends AppTestCase {

    @Test
    public void firmwareVersionHexAndUtf8Cut() {
        byte[] reply = new byte[14];
        reply[6] = 2;
        reply[7] = 10;
        // Bytes 6 and 7 give 2 and 10, which read as "2.10". A 13-byte reply gives null.
        assertEquals("2.10", FirmwareVersion.parseVersion(reply));
        assertNull(FirmwareVersion.parseVersion(new byte[13]));
        byte[] bytes = {0x25, 0x00, 0x00, 0x00, 0x04, (byte) 0xAB};
        assertArrayEquals(bytes, HexUtils.hexToBytes(HexUtils.bytesToHex(bytes)));
        byte[] name = "张三abc".getBytes(StandardCharsets.UTF_8);
        // The two leading characters take three bytes each. A limit of 5 keeps only the first,
        // never half of the second. With 9, the test expects the final letter dropped.
        assertEquals("张", new String(Utf8Truncator.truncateUtf8(name, 5), StandardCharsets.UTF_8));
        assertEquals("张三ab", new String(Utf8Truncator.truncateUtf8(name, 9), StandardCharsets.UTF_8));
    }

    /** Decodes on a thread of its own, so that a decoder stuck in a loop fails the test. */
    private static String decodeName(byte[] advert) throws InterruptedException {
        String[] name = {"unfinished"};
        Thread decoder = new Thread(() -> name[0] = BleUtil.decodeName(advert));
        // The thread is a daemon, so a decoder still looping after the 2-second join cannot keep
        // the JVM alive. The result then stays "unfinished", which matches no assertion.
        decoder.setDaemon(true);
        decoder.start();
        decoder.join(2000);
        return name[0];
    }

    @Test
    public void advertisedNameAndMalformedFields() throws Exception {
        // Two AD structures: length 2 with the flags, then length 8 with type 0x09 and the seven
        // name characters.
        byte[] advert = {0x02, 0x01, 0x06, 0x08, 0x09, 'b', 'o', 'n', 'g', '3', 'H', 'R'};
        assertEquals("bong3HR", decodeName(advert));
        // These fields claim lengths of 0xFF and 0x90, which run past the array, so both must give
        // null.
        assertNull(decodeName(new byte[]{(byte) 0xFF, 0x01, 0x06, 0x00}));
        assertNull(decodeName(new byte[]{0x02, 0x01, 0x06, (byte) 0x90, 0x02, 0x00}));
    }

    @Test
    public void heartRateRecordIsParsedFromItsBytes() {
        byte[] record = new byte[41];
        record[9] = 3;
        record[11] = 100;
        record[12] = 0x01;
        record[13] = 0x2C;
        record[14] = 0x04;
        record[15] = (byte) 0xD2;
        record[40] = 25;
        // Traced through the bytes: byte 11 gives start 100 and bytes 12-13 (0x012C) give end 300.
        // Bytes 14-15 (0x04D2, 1234 tenths) give energy 123.4, and byte 40 gives 25.
        HeartRateDetial detail = HeartRateDetial.parse(record, null);
        assertEquals(3, detail.getSport_type());
        assertEquals(100, detail.getStart_time());
        assertEquals(300, detail.getEnd_time());
        assertEquals(123.4f, detail.getEnergy(), 0.001f);
        assertEquals(25, detail.getR5Hr());
    }
}
