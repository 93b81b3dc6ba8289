/*
 * Holds what text processing needs: the metadata, two opaque collaborators and the exclusion
 * sequences.
 */
package unnamed;

import java.util.Set;

public final class TextProcessor {
    public final Metadata metadata;
    public final Object factory;
    public final Object checker;
    /**
     * An int[] in a Set compares by identity, so only the same array instance is found by
     * contains.
     */
    public final Set<int[]> exclusions;

    public TextProcessor(Metadata metadata, Object factory, Object checker, Set<int[]> exclusions) {
        this.metadata = metadata;
        this.factory = factory;
        this.checker = checker;
        this.exclusions = exclusions;
    }
}
