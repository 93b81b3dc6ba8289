/*
 * Groups transitions and combines their animators.
 */
package unnamed;

import android.animation.Animator;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Captures through its children and plays them one after another, or all at once when together
 * is true.
 */
public final class TransitionGroup extends BaseTransition {
	/**
	 * Starts null and must be assigned before addTransition, captureValues, createAnimator or
	 * clone is called.
	 */
	public ArrayList children;
	public boolean started;
	public int changeFlags;
	public boolean together;

	public void addTransition(BaseTransition transition) {
		children.add(transition);
	}

	@Override
	public void captureValues(ViewGroup root, boolean start) {
		// Each child records into its own maps, so the group's own maps stay empty.
		for (Object child : children) {
			((BaseTransition) child).captureValues(root, start);
		}
	}

	@Override
	protected Animator createAnimator() {
		ArrayList<Animator> animators = new ArrayList<>();
		for (Object child : children) {
			// Each child builds from its own captured values; combine drops the null results, and
			// with together false the rest run in list order.
			animators.add(((BaseTransition) child).createAnimator());
		}
		return combine(animators, together);
	}

	@Override
	public TransitionGroup clone() {
		// super.clone already gives fresh maps; the children are then cloned one by one, so the
		// copy shares no captured values with the original.
		TransitionGroup copy = (TransitionGroup) super.clone();
		copy.children = new ArrayList();
		for (Object child : children) {
			copy.children.add(((BaseTransition) child).clone());
		}
		return copy;
	}
}
