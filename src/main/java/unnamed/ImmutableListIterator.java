/*
 * Base for read-only list iterators: add and set are final and always throw
 * UnsupportedOperationException, as does remove from UnmodifiableIterator, so subclasses supply
 * only traversal.
 */
package unnamed;

import com.google.common.collect.UnmodifiableIterator;
import com.google.errorprone.annotations.DoNotCall;

import java.util.ListIterator;

public abstract class ImmutableListIterator<E> extends UnmodifiableIterator<E> implements ListIterator<E> {
  protected ImmutableListIterator() {}

  @Deprecated
  @DoNotCall("Always throws UnsupportedOperationException")
  @Override
  public final void add(E e) {
    throw new UnsupportedOperationException();
  }

  @Deprecated
  @Override
  @DoNotCall("Always throws UnsupportedOperationException")
  public final void set(E e) {
    throw new UnsupportedOperationException();
  }
}
