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
	/**
	 * Holds roots with a transition already begun, so the same root is never started twice.
	 */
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
		// Roots that are not laid out are skipped.
		if (!pendingScenes.contains(sceneRoot) && sceneRoot.isLaidOut()) {
			pendingScenes.add(sceneRoot);
			BaseTransition transitionClone;
			if (transition == null) {
				transitionClone = defaultTransition;
			} else {
				transitionClone = transition;
			}
			// Clones the transition, so the shared default or the caller's instance is never run
			// directly.
			transitionClone = transitionClone.clone();
			ArrayList transitions = (ArrayList)getRunningTransitions().get(sceneRoot);
			if (transitions != null && transitions.size() > 0) {
				Iterator iterator = transitions.iterator();
				while(iterator.hasNext()) {
					BaseTransition runningTransition = (BaseTransition)iterator.next();
					// Transitions already running on this root are paused before new values are
					// captured.
					runningTransition.pause(sceneRoot);
				}
			}

			transitionClone.captureValues(sceneRoot, true);
			if (sceneRoot.getTag(R.id.transition_current_scene) != null) {
				throw new ClassCastException();
			}

			sceneRoot.setTag(R.id.transition_current_scene, null);
			SceneChangeListener mSceneChangeListener = new SceneChangeListener();
			mSceneChangeListener.transition = transitionClone;
			mSceneChangeListener.sceneRoot = sceneRoot;
			sceneRoot.addOnAttachStateChangeListener(mSceneChangeListener);
			sceneRoot.getViewTreeObserver().addOnPreDrawListener(mSceneChangeListener);
		}

	}

	/**
	 * Per-thread map, held only weakly so it can be collected; a new empty one is created whenever
	 * it is missing or cleared.
	 */
	public static ArrayMap getRunningTransitions() {
		ThreadLocal transitions = runningTransitions;
		WeakReference runningTransitions = (WeakReference)transitions.get();
		ArrayMap transition;
		if (runningTransitions != null) {
			transition = (ArrayMap)runningTransitions.get();
			if (transition != null) {
				return transition;
			}
		}

		transition = new ArrayMap(0);
		transitions.set(new WeakReference(transition));
		return transition;
	}
}
