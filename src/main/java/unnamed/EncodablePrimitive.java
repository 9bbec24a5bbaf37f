/*
 * Subclasses supply the encoding, its length and value comparison. The final equals routes through
 * primitiveEquals, so each hashCode must agree with it.
 */
package unnamed;

import java.io.IOException;

/**
 * A DER primitive value; two are equal when primitiveEquals says so.
 */
public abstract class EncodablePrimitive {
    /** The bytes that encodeTo writes: tag, length and contents. */
    public abstract int encodedLength();

    public abstract void encodeTo(EncodingOutputStream out) throws IOException;

    public abstract boolean isConstructed();

    public abstract boolean primitiveEquals(EncodablePrimitive other);

    @Override
    public final boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without calling
        // primitiveEquals.
        return this == other || other instanceof EncodablePrimitive && primitiveEquals((EncodablePrimitive) other);
    }

    @Override
    public abstract int hashCode();
}
