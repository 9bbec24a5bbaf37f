package unnamed;

import java.util.Iterator;

/**
 * An iterator of longs whose next() boxes nextLong().
 */
public abstract class PrimitiveLongIterator implements Iterator<Long> {
    public abstract long nextLong();

    @Override
    public final Long next() {
        return nextLong();
    }
}
