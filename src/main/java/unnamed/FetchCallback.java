/*
 * Completion callback for a metadata load that works on a shared ProcessorState. On success it
 * stores the metadata, builds a TextProcessor, marks the controller as loaded and posts the queued
 * callbacks to the main thread. On failure it passes the error to the controller.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;

public final class FetchCallback extends LoaderCallback {
    public final ProcessorState state;

    public FetchCallback(ProcessorState state) {
        this.state = state;
    }

    @Override
    public final void onFailure(Throwable error) {
        this.state.controller.onLoadFailed(error);
    }

    @Override
    public final void onLoaded(Metadata metadata) {
        ProcessorState holder = this.state;
        holder.metadata = metadata;
        
        // The last argument uses the API 34 helper on Android 14 and newer, and the legacy helper
        // otherwise.
        holder.processor = new TextProcessor(holder.metadata, holder.controller.factory, holder.controller.checker,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? Api34Helper.create() : LoaderCallback.createLegacy());
        
        LoadController controller = holder.controller;
        
        ArrayList queuedEvents = new ArrayList();
        // Setting the state and draining pendingCallbacks under one write lock takes the whole
        // queue in a single step. Dispatch is posted only after the lock is released.
        controller.lock.writeLock().lock();
        try {
            controller.loadState = 1;
            queuedEvents.addAll(controller.pendingCallbacks);
            controller.pendingCallbacks.clear();
        } finally {
            controller.lock.writeLock().unlock();
        }
        
        controller.mainHandler.post(new CallbackDispatch(queuedEvents, controller.loadState, null));
    }
}
