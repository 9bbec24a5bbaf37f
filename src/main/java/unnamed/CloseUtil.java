package unnamed;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtil {
    /** Closes the closeable, if any, and ignores a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
