/*
 * Registered on a scene root as a pre-draw and detach listener for a single use.
 */
package unnamed;

import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

/**
 * Waits for the scene root's next pre-draw, then captures the end values and plays the
 * transition that TransitionManager.beginTransition began.
 */
public final class SceneChangeListener implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
	/**
	 * Both fields must be set before the listener is registered, since each callback dereferences
	 * them.
	 */
	public BaseTransition transition;
	public ViewGroup sceneRoot;

	private void removeListeners() {
		sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
		sceneRoot.removeOnAttachStateChangeListener(this);
	}

	@Override
	public boolean onPreDraw() {
		// Unregistering first makes this run only once per beginTransition.
		removeListeners();
		// Leaving the pending map lets the next beginTransition on this root begin afresh.
		TransitionManager.pendingScenes.remove(sceneRoot);
		ArrayMap runningTransitions = TransitionManager.getRunningTransitions();
		ArrayList transitions = (ArrayList) runningTransitions.get(sceneRoot);
		if (transitions == null) {
			transitions = new ArrayList();
			runningTransitions.put(sceneRoot, transitions);
		}
		// Resumes those that beginTransition paused.
		for (Object runningTransition : transitions) {
			((BaseTransition) runningTransition).resume(sceneRoot);
		}
		// The transition is added to the running list before it plays, so that its finish step,
		// which may run at once, can find and remove it.
		transitions.add(transition);
		transition.captureValues(sceneRoot, false);
		transition.play(sceneRoot);
		// true lets the current frame draw.
		return true;
	}

	@Override
	public void onViewAttachedToWindow(View view) {
	}

	@Override
	public void onViewDetachedFromWindow(View view) {
		// A root that leaves the window drops the transition without playing it or adding it to
		// the running list.
		removeListeners();
		TransitionManager.pendingScenes.remove(sceneRoot);
	}
}
