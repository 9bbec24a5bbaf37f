package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class InputStreams {
    /** Skips count bytes, or fewer where the stream ends first; the number skipped. */
    public static long skip(InputStream in, long count) throws IOException {
        long skipped = 0;
        while (skipped < count) {
            long n = in.skip(count - skipped);
            if (n <= 0) {
                if (in.read() == -1) {
                    break;
                }
                n = 1;
            }
            skipped += n;
        }
        return skipped;
    }
}
