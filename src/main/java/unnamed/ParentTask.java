/*
 * An interface with no declared methods.
 */
package unnamed;

public interface ParentTask {
}
