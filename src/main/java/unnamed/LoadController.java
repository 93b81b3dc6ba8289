/*
 * Tracks one load's state under a read-write lock and holds the callbacks that wait for it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * loadState: 0 while loading, 1 loaded, 2 failed.
 */
public final class LoadController {
    public final Object factory;
    public final Object checker;
    public final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * volatile so that reads outside the lock see the latest state.
     */
    public volatile int loadState;
    public final ArrayList pendingCallbacks = new ArrayList();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LoadController(Object factory, Object checker) {
        this.factory = factory;
        this.checker = checker;
    }

    /**
     * The state change and the hand-over of pending callbacks happen under one write lock, so a
     * callback is either moved into this batch or added after the state is 2, never both. The
     * dispatch runs on the main looper after the lock is released.
     */
    public void onLoadFailed(Throwable error) {
        ArrayList queuedEvents = new ArrayList();
        lock.writeLock().lock();
        try {
            loadState = 2;
            queuedEvents.addAll(pendingCallbacks);
            pendingCallbacks.clear();
        } finally {
            lock.writeLock().unlock();
        }
        // loadState is read again after unlock; a batch is posted even when no callbacks were
        // pending.
        mainHandler.post(new CallbackDispatch(queuedEvents, loadState, error));
    }
}
