/*
 * A member-less interface; implementing it adds no obligations.
 */
package sign;

public interface Light {
}
