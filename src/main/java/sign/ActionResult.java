/*
 * Declares no members; it is just a type name to implement.
 */
package sign;

public interface ActionResult {
}
