/*
 * Holds a boolean primitive whose content is one byte: 0 for false, 0xFF for true, and any other
 * nonzero byte kept as given. Values built from a boolean or from those two bytes share the static
 * arrays; other bytes go to a copy.
 */
package unnamed;

import org.bouncycastle.util.Arrays;

import java.io.IOException;

public class DerBooleanValue
        extends EncodablePrimitive {
    public static final byte[] TRUE_BYTES = new byte[]{-1};
    public static final byte[] FALSE_BYTES = new byte[]{0};
    public static final DerBooleanValue FALSE = new DerBooleanValue(false);
    public static final DerBooleanValue TRUE = new DerBooleanValue(true);
    public final byte[] value;

    public DerBooleanValue(boolean value) {
        this.value = value ? TRUE_BYTES : FALSE_BYTES;
    }

    public DerBooleanValue(byte[] value) {
        if (value.length != 1) {
            throw new IllegalArgumentException("byte value should have 1 byte in it");
        }
        if (value[0] == 0) {
            this.value = FALSE_BYTES;
        } else if ((value[0] & 0xFF) == 255) {
            this.value = TRUE_BYTES;
        } else {
            this.value = Arrays.clone(value);
        }
    }

    @Override
    public int encodedLength() {
        // Three bytes: identifier, length and the single content byte, as DER lays out a boolean.
        return 3;
    }

    @Override
    public void encodeTo(EncodingOutputStream out) throws IOException {
        out.writeEncoded(1, this.value);
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public boolean primitiveEquals(EncodablePrimitive other) {
        // Compares only the content byte, so values built from 0x01 and 0xFF differ even though
        // both print TRUE.
        return other instanceof DerBooleanValue && this.value[0] == ((DerBooleanValue) other).value[0];
    }

    @Override
    public int hashCode() {
        return this.value[0];
    }

    @Override
    public String toString() {
        return this.value[0] != 0 ? "TRUE" : "FALSE";
    }
}
