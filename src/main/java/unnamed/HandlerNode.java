/*
 * Declares a releasable node that reports whether it can handle a given throwable and returns its
 * parent task.
 */
package unnamed;

public interface HandlerNode extends Releasable {
    public boolean canHandle(Throwable cause);

    public ParentTask getParent();
}
