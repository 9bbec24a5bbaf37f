package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream through a buffer lent by a pool, and gives the buffer back once, on close.
 */
public class PooledBufferedInputStream extends InputStream {
    private final InputStream in;
    private final byte[] buffer;
    private final BytePool pool;
    private int pos;
    private int count;
    private boolean released;

    public PooledBufferedInputStream(InputStream in, byte[] buffer, BytePool pool) {
        this.in = in;
        this.buffer = buffer;
        this.pool = pool;
    }

    /** False at the end of the stream. */
    private boolean fill() throws IOException {
        if (pos < count) {
            return true;
        }
        int read = in.read(buffer);
        if (read <= 0) {
            return false;
        }
        pos = 0;
        count = read;
        return true;
    }

    @Override
    public int read() throws IOException {
        return fill() ? buffer[pos++] & 0xFF : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        if (!fill()) {
            return -1;
        }
        int n = Math.min(len, count - pos);
        System.arraycopy(buffer, pos, b, off, n);
        pos += n;
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        if (n <= 0) {
            return 0;
        }
        long buffered = Math.min(n, count - pos);
        pos += (int) buffered;
        return buffered < n ? buffered + in.skip(n - buffered) : buffered;
    }

    @Override
    public void close() throws IOException {
        if (!released) {
            released = true;
            pool.release(buffer);
        }
        in.close();
    }
}
