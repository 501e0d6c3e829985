/*
 * Defines an unchecked argument exception whose four constructors pass their arguments straight to
 * the matching IllegalArgumentException constructors.
 */
package app.provider;

public class InvalidArgumentException extends IllegalArgumentException {
    public InvalidArgumentException() {
        super();
    }

    public InvalidArgumentException(String msg) {
        super(msg);
    }

    public InvalidArgumentException(String msg, Throwable t) {
        super(msg, t);
    }

    public InvalidArgumentException(Throwable t) {
        super(t);
    }
}
