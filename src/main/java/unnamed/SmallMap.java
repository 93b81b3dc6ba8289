package unnamed;

import java.util.HashMap;

/**
 * Running transitions by scene root. android.util.ArrayMap is final, so this is a HashMap.
 */
public final class SmallMap extends HashMap {
	public SmallMap(int initialCapacity) {
		super(initialCapacity);
	}
}
