package unnamed;

import java.io.IOException;

/**
 * A response body read in pieces.
 */
public interface ResponseStream {
    /** Fills buffer from the start; the count read, or -1 at the end. */
    int read(byte[] buffer) throws IOException;
}
