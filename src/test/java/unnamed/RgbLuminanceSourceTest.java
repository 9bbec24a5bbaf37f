/*
 * Tests RgbLuminanceSource, a ZXing LuminanceSource built from packed ARGB ints. A QR code drawn
 * in two colours must still decode through ZXing's reader. Small hand-built pixel arrays pin down
 * the grey conversion, the shared full matrix, cropping, row reads and bounds checks.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

public class RgbLuminanceSourceTest {
    @Test
    public void aQrCodeInColouredPixelsDecodes() throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode("file-preview 42", BarcodeFormat.QR_CODE, 120, 120);
        int[] pixels = new int[120 * 120];
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                // Dark blue modules on a pale yellow ground.
                pixels[y * 120 + x] = matrix.get(x, y) ? 0xFF20205A : 0xFFF0F0B0;
            }
        }
        RgbLuminanceSource source = new RgbLuminanceSource(120, 120, pixels);
        assertEquals("file-preview 42",
                new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void greyMatrixRowsAndCrops() {
        // 4 x 3 pixels whose grey values are 10 * (index + 1), put in the green channel alone.
        int[] pixels = new int[12];
        for (int i = 0; i < pixels.length; i++) {
            // The green value is twice the grey: pixel 0 has green 20 and reads 10, and pixel 11
            // has green 240 and reads 120.
            pixels[i] = (20 * (i + 1)) << 8;
        }
        RgbLuminanceSource source = new RgbLuminanceSource(4, 3, pixels);
        byte[] whole = source.getMatrix();
        assertEquals(10, whole[0]);
        assertEquals(120, whole[11]);
        // For a source covering the whole image, getMatrix returns the same array every time, so a
        // caller that changes it changes the source.
        assertSame(whole, source.getMatrix());
        // Both results fit grey = (R + 2G + B) / 4, rounded down: (255 + 2 * 128 + 64) / 4 = 143;
        // the mask reads the byte as unsigned.
        assertEquals(143, new RgbLuminanceSource(1, 1, new int[]{0xFFFF8040}).getMatrix()[0] & 0xFF);

        // crop(left, top, width, height): column 1, row 1, three wide and two high, which is
        // indexes 5 to 7 and 9 to 11, grey 60 to 80 and 100 to 120.
        LuminanceSource crop = source.crop(1, 1, 3, 2);
        assertEquals(3, crop.getWidth());
        assertEquals(2, crop.getHeight());
        assertArrayEquals(new byte[]{60, 70, 80, 100, 110, 120}, crop.getMatrix());
        // Cropping a crop adds the offsets: column 2, row 2 of the original, grey 110 and 120.
        assertArrayEquals(new byte[]{110, 120}, crop.crop(1, 1, 2, 1).getMatrix());
        // Full-width rows are copied as one block.
        assertArrayEquals(new byte[]{50, 60, 70, 80, 90, 100, 110, 120}, source.crop(0, 1, 4, 2).getMatrix());

        byte[] reused = new byte[5];
        // A row array wider than the crop is filled in place and returned; the bytes past the crop
        // width keep their old values.
        assertSame(reused, crop.getRow(1, reused));
        assertArrayEquals(new byte[]{100, 110, 120, 0, 0}, reused);
        // Row 2 lies outside the crop, which is two rows high.
        assertThrows(IllegalArgumentException.class, () -> crop.getRow(2, null));
        // Left 2 plus width 3 goes past the source width of 4.
        assertThrows(IllegalArgumentException.class, () -> source.crop(2, 0, 3, 1));
    }
}
