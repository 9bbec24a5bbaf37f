/*
 * Checks DerBooleanValue's tag-length-value bytes, that encodedLength matches what encodeTo
 * writes, equality by content byte, the text form, and the refusal of other lengths.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.io.ByteArrayOutputStream;

public class DerBooleanValueTest {
    private static byte[] encode(DerBooleanValue value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        value.encodeTo(new EncodingOutputStream(bytes));
        // Every encoding must be exactly as long as encodedLength claims.
        assertEquals(value.encodedLength(), bytes.size());
        return bytes.toByteArray();
    }

    @Test
    public void encodingEqualityAndText() throws Exception {
        // Tag 1, length 1, then 0xFF for TRUE and 0 for FALSE.
        assertArrayEquals(new byte[]{1, 1, -1}, encode(DerBooleanValue.TRUE));
        assertArrayEquals(new byte[]{1, 1, 0}, encode(DerBooleanValue.FALSE));
        DerBooleanValue one = new DerBooleanValue(new byte[]{1});
        // Content 1 is encoded as given. It is not equal to TRUE, which holds 0xFF, yet toString
        // still gives TRUE.
        assertArrayEquals(new byte[]{1, 1, 1}, encode(one));

        assertEquals(DerBooleanValue.TRUE, new DerBooleanValue(new byte[]{-1}));
        assertEquals(DerBooleanValue.TRUE.hashCode(), new DerBooleanValue(true).hashCode());
        assertEquals(DerBooleanValue.FALSE, new DerBooleanValue(new byte[]{0}));
        assertNotEquals(DerBooleanValue.TRUE, one);
        assertNotEquals(DerBooleanValue.TRUE, DerBooleanValue.FALSE);
        assertEquals("TRUE", one.toString());
        assertEquals("FALSE", DerBooleanValue.FALSE.toString());
    }

    @Test
    public void contentOfAnotherLengthIsRefused() {
        // A two-byte content throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new DerBooleanValue(new byte[]{0, 0}));
    }
}
