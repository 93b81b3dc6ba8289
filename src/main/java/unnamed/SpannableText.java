/*
 * Abstract base that declares Spannable and implements none of its methods.
 */
package unnamed;

import android.text.Spannable;

public abstract class SpannableText implements Spannable {
}
