package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;

/**
 * Completes a load started elsewhere: on success it builds the processor and flushes queued
 * callbacks to the main thread; on failure it only reports the error.
 */
public final class FetchCallback extends LoaderCallback {
    public final ProcessorState state;

    public FetchCallback(ProcessorState state) {
        this.state = state;
    }

    @Override // unnamed.LoaderCallback
    public final void onFailure(Throwable error) {
        this.state.controller.onLoadFailed(error);
    }

    @Override // unnamed.LoaderCallback
    public final void onLoaded(Metadata metadata) {
        ProcessorState holder = this.state;
        holder.metadata = metadata;
        
        holder.processor = new TextProcessor(holder.metadata, holder.controller.factory, holder.controller.checker,
                Build.VERSION.SDK_INT >= 34 ? Api34Helper.create() : LoaderCallback.createLegacy());
        
        LoadController controller = holder.controller;
        
        // The copy and clear happen under one write lock, so no callback can be added between them
        // and then lost.
        ArrayList queuedEvents = new ArrayList();
        ((ReadWriteLock) controller.lock).writeLock().lock();
        try {
            controller.loadState = 1;
            queuedEvents.addAll(controller.pendingCallbacks);
            controller.pendingCallbacks.clear();
        } finally {
            ((ReadWriteLock) controller.lock).writeLock().unlock();
        }
        
        // Posted after the lock is released, so queued callbacks run on the main handler without
        // holding it.
        controller.mainHandler.post(new CallbackDispatch(queuedEvents, controller.loadState, null));
    }
}
