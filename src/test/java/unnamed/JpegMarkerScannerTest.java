/*
 * Feeds JpegMarkerScanner ever longer prefixes of one small progressive JPEG, each as a fresh
 * EncodedImage read from a temporary file. It checks which calls report a new marker, the index
 * and offset of the latest one, and end of image. The pool is a recording fake: get lends a new
 * array and release logs it, so lent and released can be matched by position at the end. A second
 * test shows that input not opening like a JPEG is refused for good.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.common.memory.ByteArrayPool;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.imagepipeline.image.EncodedImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JpegMarkerScannerTest {
    /**
     * The notes on the right give each segment's start offset (APP0 2 + 2 + 16 = 20, SOF2 20 + 2 +
     * 11 = 33, SOS 33 + 2 + 8 = 43). The scan data holds FF 00, a stuffed byte, and FF D0 (RST0);
     * neither may end the scan. The trailing 00 lies after EOI.
     */
    private static final int[] JPEG = {
            0xFF, 0xD8,                                                             // SOI at 0
            0xFF, 0xE0, 0x00, 0x10, 'J', 'F', 'I', 'F', 0, 1, 1, 0, 0, 1, 0, 1, 0, 0, // APP0 at 2
            0xFF, 0xC2, 0x00, 0x0B, 8, 0, 1, 0, 1, 1, 1, 0x11, 0,                   // SOF2 at 20
            0xFF, 0xDA, 0x00, 0x08, 1, 1, 0, 0, 0, 0,                               // SOS at 33
            0x12, 0x34, 0xFF, 0x00, 0x56, 0xFF, 0xD0, 0x78,                         // scan 0, RST0
            0xFF, 0xDA, 0x00, 0x08, 1, 1, 0, 0, 0, 0,                               // SOS at 51
            0x9A, 0xFF, 0x00, 0xBC,                                                 // scan 1
            0xFF, 0xD9,                                                             // EOI at 65
            0x00};

    /**
     * Every array the fake pool lends, in order; released collects the arrays handed back, in
     * order, so the two lists pair up by index.
     */
    private final List<byte[]> lent = new ArrayList<>();
    private final List<byte[]> released = new ArrayList<>();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private final ByteArrayPool pool = new ByteArrayPool() {
        @Override
        public byte[] get(int size) {
            lent.add(new byte[size]);
            return lent.get(lent.size() - 1);
        }

        @Override
        public void release(byte[] buffer) {
            released.add(buffer);
        }

        @Override
        public void trim(MemoryTrimType trimType) {
        }
    };

    /** The first size bytes of data, as received so far. */
    private EncodedImage received(byte[] data, int size) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), Arrays.copyOf(data, size));
        // The supplier opens a new stream on every call, so the scanner can read the prefix as
        // often as it asks.
        return new EncodedImage(() -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        }, size);
    }

    /**
     * Narrows each int to a byte, so values from 0x80 to 0xFF become negative bytes with the same
     * bit pattern.
     */
    private static byte[] bytes(int[] values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    @Test
    public void growingPiecesOfAProgressiveJpeg() throws IOException {
        byte[] jpeg = bytes(JPEG);
        JpegMarkerScanner scanner = new JpegMarkerScanner(pool);
        // Within the APP0 segment: no marker yet.
        assertFalse(scanner.scanImage(received(jpeg, 10)));
        // The first SOS is recorded as marker 0, which counts as no new marker.
        assertFalse(scanner.scanImage(received(jpeg, 40)));
        // The SOS at 33 was found and counted as index 0, even though the call above returned
        // false.
        assertEquals(0, scanner.getLastMarkerIndex());
        // Past FF 00 and RST0 in the scan data, the second SOS.
        assertTrue(scanner.scanImage(received(jpeg, 58)));
        assertEquals(1, scanner.getLastMarkerIndex());
        assertEquals(51, scanner.getFirstMarkerOffset());
        // The same 58 bytes again hold nothing new, so a repeated prefix reports false.
        assertFalse(scanner.scanImage(received(jpeg, 58)));

        // With 67 bytes, the EOI at 65 is complete: it becomes marker 2 at offset 65 and marks the
        // end of image.
        assertTrue(scanner.scanImage(received(jpeg, 67)));
        assertTrue(scanner.isEndOfImage());
        assertEquals(2, scanner.getLastMarkerIndex());
        assertEquals(65, scanner.getFirstMarkerOffset());
        // A byte after EOI makes the scanner final.
        assertFalse(scanner.scanImage(received(jpeg, 68)));
        // Once final, the scanner no longer reports end of image, although it saw EOI.
        assertFalse(scanner.isEndOfImage());

        // Six calls were made above, but only five borrowed a buffer; the first buffer asked of
        // the pool was 16384 bytes.
        assertEquals(5, lent.size());
        assertEquals(16384, lent.get(0).length);
        // Each buffer comes back in the order it was lent, and none is kept.
        for (int i = 0; i < lent.size(); i++) {
            assertSame(lent.get(i), released.get(i));
        }
        assertEquals(lent.size(), released.size());
    }

    @Test
    public void inputThatIsNoJpegIsRefused() throws IOException {
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a'};
        JpegMarkerScanner scanner = new JpegMarkerScanner(pool);
        // GIF bytes start with 'G' rather than the FF of SOI, so the first call already refuses.
        assertFalse(scanner.scanImage(received(gif, 4)));
        assertFalse(scanner.scanImage(received(gif, gif.length)));
        // Final after the first byte: the second call reads nothing and borrows no buffer.
        assertEquals(1, released.size());
    }
}
