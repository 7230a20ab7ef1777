/*
 * Callback for asynchronous calls: a success result, a failure result, or a thrown exception.
 */
package hu.sytalin.jogtarmobil.bl;

public interface ResponseCallback <T> {
    public void onCompleted(T result);
    public void onFail(T result);
    public void onException(Throwable exception);
}
