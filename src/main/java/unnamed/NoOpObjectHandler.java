/*
 * Implements ObjectHandler for any Object and declares no members of its own.
 */
package unnamed;

public final class NoOpObjectHandler implements ObjectHandler<Object> {
}
