/*
 * Loads fonts from files, with a process-wide cache.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public final class ResultLoader {
    /**
     * Keyed by the caller's key alone, and guarded by the class lock that load holds.
     */
    private static final HashMap<String, Typeface> loaded = new HashMap<>();

    private ResultLoader() {
    }

    /**
     * A cached key returns at once, whatever requests and style are passed. Otherwise the first
     * request whose file exists wins, and the styled Typeface is cached. An empty list, or one
     * with no existing file, gives NOT_FOUND.
     */
    public static synchronized LoadResult load(String key, Context context, List<LoadRequest> requests, int style) {
        Typeface cached = loaded.get(key);
        if (cached != null) {
            return new LoadResult(cached);
        }
        for (LoadRequest request : requests) {
            File file = new File(request.path);
            if (file.exists()) {
                Typeface typeface = Typeface.create(Typeface.createFromFile(file), style);
                loaded.put(key, typeface);
                return new LoadResult(typeface);
            }
        }
        return new LoadResult(LoadResult.NOT_FOUND);
    }
}
