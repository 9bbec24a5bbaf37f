/*
 * Tests two iterator helpers. LongRangeIterator walks from a start to an end bound by a signed
 * step and includes the bound when a step lands on it. ImmutableListIterator turns add, set and
 * remove into UnsupportedOperationException. drain empties an iterator, then checks that reading
 * past the end fails.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public class IteratorsTest {
    /**
     * Collects every value through the boxed next, then proves the primitive nextLong also throws
     * once hasNext is false.
     */
    private static List<Long> drain(LongRangeIterator iterator) {
        List<Long> values = new ArrayList<>();
        while (iterator.hasNext()) {
            values.add(iterator.next());
        }
        assertThrows(NoSuchElementException.class, iterator::nextLong);
        return values;
    }

    @Test
    public void steppedRangesUpDownAndEmpty() {
        assertEquals(List.of(1L, 4L, 7L), drain(new LongRangeIterator(1, 7, 3)));
        assertEquals(List.of(5L, 3L, 1L), drain(new LongRangeIterator(5, 1, -2)));
        // A positive step with the start already above the end yields nothing: 3 > 1, so hasNext
        // is false from the first call.
        assertEquals(List.of(), drain(new LongRangeIterator(3, 1, 1)));
    }

    @Test
    public void aListIteratorRefusesChanges() {
        // Only navigation is written here, so the test relies on ImmutableListIterator to supply
        // the three mutators.
        ListIterator<String> iterator = new ImmutableListIterator<String>() {
            private final String[] items = {"a"};
            private int index;

            @Override
            public boolean hasNext() {
                return index < items.length;
            }

            @Override
            public String next() {
                return items[index++];
            }

            @Override
            public boolean hasPrevious() {
                return index > 0;
            }

            @Override
            public String previous() {
                return items[--index];
            }

            @Override
            public int nextIndex() {
                return index;
            }

            @Override
            public int previousIndex() {
                return index - 1;
            }
        };
        assertEquals("a", iterator.next());
        assertThrows(UnsupportedOperationException.class, () -> iterator.add("b"));
        assertThrows(UnsupportedOperationException.class, () -> iterator.set("b"));
        assertThrows(UnsupportedOperationException.class, iterator::remove);
        // The refused mutators leave the position where next put it, just after the only element.
        assertFalse(iterator.hasNext());
    }
}
