/*
 * Wraps another ExtractorInput and passes each read, peek, skip and position call to it unchanged,
 * returning its results and letting its IOExceptions propagate. A subclass can override selected
 * methods and leave the rest going to the delegate. The read and peek positions live only in the
 * delegate, so calls made on the wrapper and calls made directly on the delegate move the same
 * positions.
 */
package unnamed;

import java.io.IOException;

/**
 * ExtractorInput that forwards methods to another ExtractorInput.
 */
public class ForwardingExtractorInput implements ExtractorInput {
    /**
     * Target of every call; a null passed to the constructor is not rejected there and only fails
     * with a NullPointerException at the first forwarded call.
     */
    private final ExtractorInput delegate;

    /**
     * @param delegate The extractor input to forward calls to.
     */
    public ForwardingExtractorInput(ExtractorInput delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean readFully(byte[] bytes, int offset, int length, boolean allowEndOfInput) throws IOException {
        return delegate.readFully(bytes, offset, length, allowEndOfInput);
    }

    @Override
    public void resetPeekPosition() {
        delegate.resetPeekPosition();
    }

    @Override
    public boolean peekFully(byte[] bytes, int offset, int length, boolean allowEndOfInput) throws IOException {
        return delegate.peekFully(bytes, offset, length, allowEndOfInput);
    }

    @Override
    public long getLength() {
        return delegate.getLength();
    }

    @Override
    public long getPosition() {
        return delegate.getPosition();
    }

    @Override
    public long getPeekPosition() {
        return delegate.getPeekPosition();
    }

    @Override
    public void skipFully(int length) throws IOException {
        delegate.skipFully(length);
    }

    @Override
    public int peek(byte[] bytes, int offset, int length) throws IOException {
        return delegate.peek(bytes, offset, length);
    }

    @Override
    public void advancePeekPosition(int length) throws IOException {
        delegate.advancePeekPosition(length);
    }

    /**
     * Each advancePeekPosition overload goes to its own counterpart, so the boolean form keeps the
     * delegate's end-of-input handling and return value.
     */
    @Override
    public boolean advancePeekPosition(int length, boolean allowEndOfInput) throws IOException {
        return delegate.advancePeekPosition(length, allowEndOfInput);
    }

    @Override
    public void peekFully(byte[] bytes, int offset, int length) throws IOException {
        delegate.peekFully(bytes, offset, length);
    }

    @Override
    public int read(byte[] bytes, int offset, int length) throws IOException {
        return delegate.read(bytes, offset, length);
    }

    @Override
    public void readFully(byte[] bytes, int offset, int length) throws IOException {
        delegate.readFully(bytes, offset, length);
    }

    @Override
    public int skip(int length) throws IOException {
        return delegate.skip(length);
    }
}
