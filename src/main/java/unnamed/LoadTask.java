/*
 * Callable that runs ResultLoader.load with the stored file name, context and mode. Type 0 wraps a
 * single LoadRequest in a one-element list. Any other type passes source as a list and turns any
 * thrown error into a LoadResult with code -3.
 */
package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class LoadTask implements Callable {
    public final int type;
    public final String fileName;
    public final Context context;
    public final Object source;      // Either a LoadRequest or a List of them
    public final int mode;

    public LoadTask(String fileName, Context context, Object source, int mode, int type) {
        this.type = type;
        this.fileName = fileName;
        this.context = context;
        this.source = source;
        this.mode = mode;
    }

    @Override
    public final Object call() {
        switch (this.type) {
            case 0:
                // A null source throws NullPointerException here. Type 0 has no catch, so any
                // error reaches the caller of call().
                List list = Collections.singletonList(Objects.requireNonNull((LoadRequest) this.source));
                return ResultLoader.load(this.fileName, this.context, list, this.mode);
            default:
                try {
                    return ResultLoader.load(this.fileName, this.context, (List) this.source, this.mode);
                } catch (Throwable error) {
                    return new LoadResult(-3);
                }
        }
    }
}
