/*
 * An empty interface: implementing it requires no methods.
 */
package sign;

public interface Action {
}
