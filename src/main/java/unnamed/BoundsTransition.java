/*
 * Animates position and size changes of each captured view.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Rect;
import android.view.View;

/**
 * Animates views whose bounds changed from the start bounds to the end bounds.
 */
public final class BoundsTransition extends BaseTransition {
	@Override
	protected Animator createAnimator(View view, ViewValues start, ViewValues end) {
		// A view with no start values is new, and a view whose bounds did not change has nothing
		// to animate, so neither gets an animator.
		if (start == null || start.bounds.equals(end.bounds)) {
			return null;
		}
		Rect from = start.bounds;
		Rect to = end.bounds;
		// Held at the start bounds until the animation runs.
		view.setLeftTopRightBottom(from.left, from.top, from.right, from.bottom);
		// The property names make ObjectAnimator call setLeft, setTop, setRight and setBottom. For
		// example, bounds of (0,0,100,50) going to (0,0,200,50) animate right from 100 to 200.
		return ObjectAnimator.ofPropertyValuesHolder(view,
				PropertyValuesHolder.ofInt("left", from.left, to.left),
				PropertyValuesHolder.ofInt("top", from.top, to.top),
				PropertyValuesHolder.ofInt("right", from.right, to.right),
				PropertyValuesHolder.ofInt("bottom", from.bottom, to.bottom));
	}
}
