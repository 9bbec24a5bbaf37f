package unnamed;

import java.io.InputStream;

/**
 * The encoded bytes of an image received so far.
 */
public interface EncodedImageSource {
    int getSize();

    /** A new stream over the bytes, from the first. */
    InputStream getInputStream();
}
