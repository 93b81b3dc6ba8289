/*
 * Runnable that reports one load outcome to every listener in the list, in list order, when it
 * runs.
 */
package unnamed;

import java.util.ArrayList;

public final class CallbackDispatch implements Runnable {
    public final ArrayList callbacks;
    public final int loadState;
    public final Throwable error;

    public CallbackDispatch(ArrayList callbacks, int loadState, Throwable error) {
        this.callbacks = callbacks;
        this.loadState = loadState;
        this.error = error;
    }

    @Override
    public void run() {
        for (Object callback : callbacks) {
            // Only a loadState of 1 counts as success; any other value calls onFailed with the
            // stored error.
            if (loadState == 1) {
                ((LoadListener) callback).onLoaded();
            } else {
                ((LoadListener) callback).onFailed(error);
            }
        }
    }
}
