/*
 * Checks that FetchCallback updates the ProcessorState and LoadController at once, while the
 * queued listeners hear the outcome only on the main thread. The test class is itself the
 * LoadListener placed in pendingCallbacks, and heard records each call. This lets the tests check
 * that nothing was heard before the main looper is idled and that exactly one event was heard
 * after it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FetchCallbackTest implements LoadListener {
    private final List<Object> heard = new ArrayList<>();
    /**
     * The first argument is the value expected to reach state.processor.factory.
     */
    private final LoadController controller = new LoadController("factory", "checker");
    private final ProcessorState state = new ProcessorState(controller);

    @Override
    public void onLoaded() {
        heard.add("loaded");
    }

    @Override
    public void onFailed(Throwable error) {
        heard.add(error);
    }

    @Test
    public void onLoadedBuildsTheProcessorAndTellsTheQueueOnTheMainThread() {
        controller.pendingCallbacks.add(this);
        Metadata metadata = new Metadata();
        new FetchCallback(state).onLoaded(metadata);
        assertSame(metadata, state.processor.metadata);
        assertEquals("factory", state.processor.factory);
        // Success leaves loadState at 1, while failure (below) leaves it at 2.
        assertEquals(1, controller.loadState);
        // The queue is already drained, but no listener has run yet, so notification is posted
        // rather than called directly.
        assertTrue(controller.pendingCallbacks.isEmpty() && heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded"), heard);
    }

    @Test
    public void onFailureReportsTheErrorToTheQueue() {
        controller.pendingCallbacks.add(this);
        Throwable error = new IllegalStateException("no metadata");
        new FetchCallback(state).onFailure(error);
        assertEquals(2, controller.loadState);
        assertTrue(controller.pendingCallbacks.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(error), heard);
    }
}
