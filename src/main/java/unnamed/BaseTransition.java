/*
 * Holds a view-animation lifecycle. captureValues records the start and end values, createAnimator
 * turns them into an Animator through a per-view hook, and play runs it. When the animation ends,
 * or at once if there is none, the transition removes itself from TransitionManager's running list
 * for its root. Subclasses override only the per-view createAnimator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Records each view's bounds and visibility under a scene root before and after a change, and
 * animates from the start values to the end values.
 */
public abstract class BaseTransition implements Cloneable {
	/**
	 * Keyed by View identity; every descendant of the root is captured, but the root itself is
	 * not.
	 */
	public HashMap<View, ViewValues> startValues = new HashMap<>();
	public HashMap<View, ViewValues> endValues = new HashMap<>();
	/**
	 * Null until play; pause and resume do nothing before then.
	 */
	public Animator animator;

	public static final class ViewValues {
		public final Rect bounds;
		public final int visibility;

		public ViewValues(View view) {
			this.bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
			this.visibility = view.getVisibility();
		}
	}

	/**
	 * Depth first over all descendants. A later capture into the same map overwrites a view's
	 * earlier entry.
	 */
	public void captureValues(ViewGroup root, boolean start) {
		HashMap<View, ViewValues> values = start ? startValues : endValues;
		for (int i = 0; i < root.getChildCount(); i++) {
			View view = root.getChildAt(i);
			values.put(view, new ViewValues(view));
			if (view instanceof ViewGroup) {
				captureValues((ViewGroup) view, start);
			}
		}
	}

	/** Builds the animation from the captured values; null when nothing changed. */
	protected Animator createAnimator() {
		ArrayList<Animator> animators = new ArrayList<>();
		// Only views present at the end are visited, so a view that was removed gets no animator;
		// a view added since the start gets null as its start values.
		for (Map.Entry<View, ViewValues> entry : endValues.entrySet()) {
			animators.add(createAnimator(entry.getKey(), startValues.get(entry.getKey()), entry.getValue()));
		}
		// The per-view animators always run together, so the unordered HashMap iteration does not
		// matter.
		return combine(animators, true);
	}

	/** One view's animation; start is null for a view that was not there. */
	protected Animator createAnimator(View view, ViewValues start, ViewValues end) {
		return null;
	}

	/** Runs the animation; the transition stays in the root's running list until it ends. */
	public void play(final ViewGroup root) {
		animator = createAnimator();
		// When nothing changed, the transition leaves the running list at once instead of waiting
		// for an end event.
		if (animator == null) {
			finish(root);
			return;
		}
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				finish(root);
			}
		});
		animator.start();
	}

	private void finish(ViewGroup root) {
		// The running list for this root is looked up each time, so finishing works even if the
		// list was replaced.
		ArrayList running = (ArrayList) TransitionManager.getRunningTransitions().get(root);
		if (running != null) {
			running.remove(this);
		}
	}

	public void pause(ViewGroup root) {
		if (animator != null) {
			animator.pause();
		}
	}

	public void resume(ViewGroup root) {
		if (animator != null) {
			animator.resume();
		}
	}

	@Override
	public BaseTransition clone() {
		try {
			// Object.clone copies every field shallowly; the maps and the animator are then reset
			// so that the copy shares no captured state, while subclass fields such as
			// FadeTransition.mode stay copied.
			BaseTransition copy = (BaseTransition) super.clone();
			copy.startValues = new HashMap<>();
			copy.endValues = new HashMap<>();
			copy.animator = null;
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/** Plays the animators that are not null together or one after another; null when there are none. */
	static Animator combine(List<Animator> animators, boolean together) {
		// Null entries are removed from the caller's list in place. Even a single remaining
		// animator is wrapped in an AnimatorSet.
		animators.removeIf(Objects::isNull);
		if (animators.isEmpty()) {
			return null;
		}
		AnimatorSet set = new AnimatorSet();
		if (together) {
			set.playTogether(animators);
		} else {
			set.playSequentially(animators);
		}
		return set;
	}
}
