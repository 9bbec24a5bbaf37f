/*
 * EncodablePrimitive.encodeTo writes through this class, and each writeEncoded call sends one
 * complete element to the wrapped stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes DER tag-length-value encodings to a stream.
 */
public class EncodingOutputStream {
    private final OutputStream out;

    public EncodingOutputStream(OutputStream out) {
        this.out = out;
    }

    /** The tag byte, the DER length (short form below 128, else long form) and the contents. */
    public void writeEncoded(int tag, byte[] contents) throws IOException {
        // OutputStream.write keeps only the low 8 bits, so the tag must fit in one byte.
        out.write(tag);
        int length = contents.length;
        if (length < 128) {
            out.write(length);
        } else {
            // Counts the bytes the length needs; e.g. 300 has 9 significant bits, (9 + 7) / 8 = 2,
            // so the bytes written are 0x82, 0x01, 0x2C.
            int size = (32 - Integer.numberOfLeadingZeros(length) + 7) / 8;
            out.write(0x80 | size);
            for (int shift = (size - 1) * 8; shift >= 0; shift -= 8) {
                out.write(length >>> shift);
            }
        }
        out.write(contents);
    }
}
