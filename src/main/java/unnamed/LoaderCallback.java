/*
 * Receives either Metadata or a failure. It also supplies the exclusion set for TextProcessor on
 * older SDKs.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public abstract class LoaderCallback {
    public abstract void onLoaded(Metadata metadata);

    public abstract void onFailure(Throwable error);

    /** The sequences TextProcessor leaves alone below SDK 34: none. */
    public static Set<int[]> createLegacy() {
        // Immutable, like Api34Helper's set.
        return Collections.emptySet();
    }
}
