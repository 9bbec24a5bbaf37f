package unnamed;

public class ErrorHandling {
    /** Rethrows the throwable, wrapped in a RuntimeException where it is checked. */
    public static void handle(Throwable t) {
        if (t instanceof RuntimeException) {
            throw (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        throw new RuntimeException(t);
    }
}
