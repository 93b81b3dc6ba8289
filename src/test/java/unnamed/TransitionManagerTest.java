/*
 * Runs TransitionManager.beginTransition on a laid-out FrameLayout of three views and samples the
 * default transition at known times. The leaving view fades out while it is still VISIBLE, then
 * the moving view slides from left 0 to 200, then the arriving view fades in. After that the
 * alphas are back to 1 and the root's running list is empty. The Choreographer is paused and the
 * clock is advanced in 10 ms steps, so each phase falls at a fixed time. Other tests show that a
 * root never laid out is not queued, and that a second begin on the same root adds nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class TransitionManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout root = new FrameLayout(activity);
    private final View leaving = new View(activity);
    private final View moving = new View(activity);
    private final View arriving = new View(activity);

    @Before
    public void layOutRoot() {
        // Frames come only as the clock advances, so the animation can be watched step by step.
        ShadowChoreographer.setPaused(true);
        // Starts GONE so the scene change can make it appear.
        arriving.setVisibility(View.GONE);
        for (View view : new View[] {leaving, moving, arriving}) {
            root.addView(view, new FrameLayout.LayoutParams(100, 100));
        }
        activity.setContentView(root);
        // Lets the first layout pass run, so the root and its children have positions before any
        // transition captures start values.
        idle(20);
    }

    /**
     * Advances in 10 ms steps so that every paused Choreographer frame is produced. The total is
     * rounded up to a multiple of 10, so idle(15) runs 20 ms.
     */
    private static void idle(long millis) {
        for (long elapsed = 0; elapsed < millis; elapsed += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private void changeScene() {
        // These changes come after beginTransition, so start values are taken from the old layout
        // and end values from this one.
        leaving.setVisibility(View.GONE);
        ((FrameLayout.LayoutParams) moving.getLayoutParams()).leftMargin = 200;
        // The new margin takes effect only after a new layout pass.
        moving.requestLayout();
        arriving.setVisibility(View.VISIBLE);
    }

    @Test
    public void defaultTransitionFadesOutMovesThenFadesIn() {
        TransitionManager.beginTransition(root, null);
        changeScene();
        // At 170 ms only the fade-out is under way: the view has not yet gone GONE, the moving
        // view is still at 0, and the arriving view is fully transparent.
        idle(170);
        assertEquals(View.VISIBLE, leaving.getVisibility());
        assertTrue(leaving.getAlpha() < 1f);
        assertEquals(0, moving.getLeft());
        assertEquals(0f, arriving.getAlpha(), 0f);
        // By 470 ms the fade-out is over and the slide is in progress.
        idle(300);
        assertEquals(View.GONE, leaving.getVisibility());
        assertTrue(moving.getLeft() > 0 && moving.getLeft() < 200);
        idle(300);
        assertEquals(200, moving.getLeft());
        assertTrue(arriving.getAlpha() > 0f && arriving.getAlpha() < 1f);
        idle(1000);
        // Alpha is restored to 1 even though the view ends GONE.
        assertEquals(1f, leaving.getAlpha(), 0f);
        assertEquals(1f, arriving.getAlpha(), 0f);
        // The root keeps its entry in the map as an empty list. A missing entry would instead
        // throw here.
        assertTrue(((List) TransitionManager.getRunningTransitions().get(root)).isEmpty());
    }

    @Test
    public void rootThatIsNotLaidOutIsSkipped() {
        FrameLayout detached = new FrameLayout(activity);
        TransitionManager.beginTransition(detached, null);
        // A FrameLayout never attached or laid out must not be added to pendingScenes.
        assertFalse(TransitionManager.pendingScenes.contains(detached));
    }

    @Test
    public void secondBeginBeforeTheFirstPlaysIsIgnored() {
        TransitionManager.beginTransition(root, null);
        TransitionManager.beginTransition(root, null);
        changeScene();
        // After the first frame only one transition runs for root, so the repeated begin added no
        // second one.
        idle(20);
        assertEquals(1, ((List) TransitionManager.getRunningTransitions().get(root)).size());
    }
}
