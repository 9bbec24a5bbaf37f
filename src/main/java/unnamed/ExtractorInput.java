/*
 * Declares fourteen methods, and ForwardingExtractorInput passes each one through unchanged, as
 * its test checks. readFully, peekFully and advancePeekPosition each come in a void form and in a
 * boolean form that adds allowEndOfInput. read, peek and skip return an int.
 */
package unnamed;

import java.io.IOException;

/**
 * Input that an extractor reads and peeks from.
 */
public interface ExtractorInput {
    boolean readFully(byte[] bytes, int offset, int length, boolean allowEndOfInput) throws IOException;

    void resetPeekPosition();

    boolean peekFully(byte[] bytes, int offset, int length, boolean allowEndOfInput) throws IOException;

    long getLength();

    long getPosition();

    long getPeekPosition();

    void skipFully(int length) throws IOException;

    int peek(byte[] bytes, int offset, int length) throws IOException;

    void advancePeekPosition(int length) throws IOException;

    boolean advancePeekPosition(int length, boolean allowEndOfInput) throws IOException;

    void peekFully(byte[] bytes, int offset, int length) throws IOException;

    int read(byte[] bytes, int offset, int length) throws IOException;

    void readFully(byte[] bytes, int offset, int length) throws IOException;

    int skip(int length) throws IOException;
}
