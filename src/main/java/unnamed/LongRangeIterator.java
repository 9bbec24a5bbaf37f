/*
 * Iterates from first toward last by step, returning last itself and then stopping; when first is
 * already past last, nothing is returned.
 */
package unnamed;

import kotlin.collections.LongIterator;

import java.util.NoSuchElementException;

public final class LongRangeIterator extends LongIterator {
    private boolean hasMore;
    private final long end;
    private final long step;
    private long next;

    public LongRangeIterator(long first, long last, long step) {
        this.step = step;
        this.end = last;
        if (step > 0) {
            hasMore = first <= last;
        } else {
            hasMore = first >= last;
        }
        // When empty, next equals end with hasMore false, so the first nextLong call throws.
        next = hasMore ? first : end;
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }

    @Override
    public long nextLong() {
        long value = next;
        // Termination tests equality with end, so last must be reachable from first by whole
        // steps; 1 to 7 by 3 gives 1, 4, 7.
        if (value == end) {
            if (!hasMore) {
                throw new NoSuchElementException();
            }
            hasMore = false;
        } else {
            next = value + step;
        }
        return value;
    }
}
