/*
 * Checked throwable that carries a message, a cause, or both; it extends Throwable rather than
 * Exception, so a catch of Exception does not catch it.
 */
package hu.sytalin.jogtarmobil.bo;

public class FailedLoginException extends Throwable {
    public FailedLoginException(String detailMessage) {
        super(detailMessage);
    }

    public FailedLoginException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public FailedLoginException(Throwable throwable) {
        super(throwable);
    }
}
