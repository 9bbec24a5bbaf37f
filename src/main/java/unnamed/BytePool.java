package unnamed;

/**
 * Lends byte buffers and takes them back.
 */
public interface BytePool {
    /** A buffer of at least size bytes. */
    byte[] get(int size);

    void release(byte[] buffer);
}
