/*
 * Turns a path or URL into an MD5-based cache key, so equal strings always map to the same cached
 * file name.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheKeyUtils {
    /** A stable, file-name-safe key of the path: the MD5 digest of its UTF-8 bytes in hex. */
    public static String toKey(String path) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(path.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The %02x format keeps leading zeros, so every key is 32 lowercase hex digits.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
