/*
 * Generic in T, yet declares no methods that use it.
 */
package unnamed;

public interface ObjectHandler<T> {
}
