/*
 * Supplies the exclusion set for TextProcessor on newer SDKs.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class Api34Helper {
    private Api34Helper() {
    }

    /** The sequences TextProcessor leaves alone on SDK 34 and later: none. */
    public static Set<int[]> create() {
        // Collections.emptySet is immutable, so callers cannot add to it.
        return Collections.emptySet();
    }
}
