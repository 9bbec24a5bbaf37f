/*
 * No methods are declared, so any class can implement it with no further code.
 */
package sign;

public interface UpdateEvent {
}
