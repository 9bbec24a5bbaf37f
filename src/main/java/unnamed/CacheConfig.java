/*
 * Static and unset until assigned; the tests point it at a temporary folder.
 */
package unnamed;

/**
 * Where downloaded and copied files are cached; set by the caller.
 */
public class CacheConfig {
    public static String cachePath;
}
