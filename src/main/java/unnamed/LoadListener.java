/*
 * CallbackDispatch calls exactly one of these methods on each listener.
 */
package unnamed;

/**
 * Waits for a load; told on the main thread how it ended.
 */
public interface LoadListener {
    void onLoaded();

    void onFailed(Throwable error);
}
