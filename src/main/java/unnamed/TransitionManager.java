/*
 * Starts an animated scene change on a FrameLayout. The default is a group of two FadeTransitions
 * around a BoundsTransition. beginTransition records the root in pendingScenes, pauses transitions
 * already running on it, and captures start values on a clone. It then installs a
 * SceneChangeListener as both the pre-draw and the attach-state listener. Running transitions are
 * kept per thread in an ArrayMap that is held through a WeakReference.
 */
package unnamed;

import android.util.ArrayMap;
import android.widget.FrameLayout;

import com.win.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class TransitionManager {
	public static final TransitionGroup defaultTransition;
	public static final ThreadLocal runningTransitions = new ThreadLocal();
	public static final ArrayList pendingScenes = new ArrayList();

	static {
		TransitionGroup autoTransition = new TransitionGroup();
		autoTransition.children = new ArrayList();
		autoTransition.started = false;
		autoTransition.changeFlags = 0;
		autoTransition.together = false;
		autoTransition.addTransition(new FadeTransition(2));
		autoTransition.addTransition(new BoundsTransition());
		autoTransition.addTransition(new FadeTransition(1));
		defaultTransition = autoTransition;
	}

	public static void beginTransition(FrameLayout sceneRoot, BaseTransition transition) {
		// A root that is already pending, or not yet laid out, is skipped. Repeat calls do nothing
		// while the root stays in pendingScenes.
		if (!pendingScenes.contains(sceneRoot) && sceneRoot.isLaidOut()) {
			pendingScenes.add(sceneRoot);
			BaseTransition transitionClone;
			if (transition == null) {
				transitionClone = defaultTransition;
			} else {
				transitionClone = transition;
			}
			// Cloning gives each scene its own copy, so the shared default and the caller's
			// transition do not collect per-scene values.
			transitionClone = transitionClone.clone();
			ArrayList transitions = (ArrayList)getRunningTransitions().get(sceneRoot);
			if (transitions != null && transitions.size() > 0) {
				Iterator iterator = transitions.iterator();
				while(iterator.hasNext()) {
					BaseTransition runningTransition = (BaseTransition)iterator.next();
					runningTransition.pause(sceneRoot);
				}
			}

			transitionClone.captureValues(sceneRoot, true);
			// A root that already carries a current-scene tag throws ClassCastException. Otherwise
			// the tag is set back to null.
			if (sceneRoot.getTag(R.id.transition_current_scene) != null) {
				throw new ClassCastException();
			}

			sceneRoot.setTag(R.id.transition_current_scene, null);
			SceneChangeListener listener = new SceneChangeListener();
			listener.transition = transitionClone;
			listener.sceneRoot = sceneRoot;
			sceneRoot.addOnAttachStateChangeListener(listener);
			sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
		}

	}

	public static ArrayMap getRunningTransitions() {
		// The map is held weakly. After it is garbage-collected, a new empty map is created and
		// stored for this thread.
		WeakReference reference = (WeakReference)runningTransitions.get();
		ArrayMap transitions;
		if (reference != null) {
			transitions = (ArrayMap)reference.get();
			if (transitions != null) {
				return transitions;
			}
		}

		transitions = new ArrayMap(0);
		runningTransitions.set(new WeakReference(transitions));
		return transitions;
	}
}
