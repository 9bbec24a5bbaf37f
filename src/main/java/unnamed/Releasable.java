/*
 * Declares nothing; implementing it adds no methods to write.
 */
package unnamed;

public interface Releasable {
}
