/*
 * Fades views in or out as their visibility changes between the two captures.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * mode 1 fades in views that became visible; mode 2 fades out views that stopped being visible,
 * showing them while they fade and leaving them in their end state.
 */
public final class FadeTransition extends BaseTransition {
	/**
	 * Any value other than 1 or 2 produces no animation.
	 */
	public final int mode;

	public FadeTransition(int mode) {
		this.mode = mode;
	}

	@Override
	protected Animator createAnimator(final View view, ViewValues start, final ViewValues end) {
		// A view that was not captured at the start counts as not visible, so a new visible view
		// fades in under mode 1 and is never faded out under mode 2.
		boolean wasVisible = start != null && start.visibility == View.VISIBLE;
		boolean isVisible = end.visibility == View.VISIBLE;
		if (mode == 1 && isVisible && !wasVisible) {
			// Alpha is set to 0 before the start so the view does not flash at full opacity for a
			// frame.
			view.setAlpha(0f);
			return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
		}
		if (mode != 2 || !wasVisible || isVisible) {
			return null;
		}
		// Shown without a new layout while it fades.
		view.setTransitionVisibility(View.VISIBLE);
		Animator fade = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
		fade.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Alpha is reset to 1, or the view would stay invisible the next time it is shown,
				// and the end visibility is put back. For example, a splash going from VISIBLE to
				// GONE fades from 1 to 0 and then ends GONE.
				view.setAlpha(1f);
				view.setTransitionVisibility(end.visibility);
			}
		});
		return fade;
	}
}
