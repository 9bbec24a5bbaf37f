package unnamed;

import com.google.errorprone.annotations.DoNotCall;

import java.util.Iterator;

/**
 * remove is final and always throws, so no subclass can make this iterator modify its source.
 */
public abstract class ReadOnlyIterator<E> implements Iterator<E> {
  protected ReadOnlyIterator() {}

  @Deprecated
  @Override
  @DoNotCall("Always throws UnsupportedOperationException")
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
