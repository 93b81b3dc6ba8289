/*
 * Carries ResultLoader's outcome.
 */
package unnamed;

import android.graphics.Typeface;

/**
 * A loaded Typeface, or a failure code: NOT_FOUND, or -3 when loading threw.
 */
public final class LoadResult {
    public static final int NOT_FOUND = -1;

    public final Typeface typeface;
    public final int result;

    public LoadResult(Typeface typeface) {
        this.typeface = typeface;
        // 0 marks success, which is the only case with a non-null typeface.
        this.result = 0;
    }

    /**
     * Used for failures; ResultLoader passes NOT_FOUND when none of the paths exist.
     */
    public LoadResult(int result) {
        this.typeface = null;
        this.result = result;
    }
}
