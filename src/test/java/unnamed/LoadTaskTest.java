/*
 * Calls LoadTask.call directly on the test thread with BOLD style. Its source is either a single
 * LoadRequest with type 0 or a list of requests with type 1. The tests show three things: a loaded
 * typeface is cached by key, failures in a list come back as result codes, and errors for a single
 * request are thrown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private LoadResult load(String key, Object source, int type) {
        // call returns Object, hence the cast.
        return (LoadResult) new LoadTask(key, context, source, Typeface.BOLD, type).call();
    }

    @Test
    public void oneFontIsLoadedThenFoundUnderItsKey() throws Exception {
        // The temp file is empty; the test still expects a BOLD typeface from it.
        File font = File.createTempFile("font", ".ttf");
        LoadResult loaded = load("one-font", new LoadRequest(font.getPath()), 0);
        assertEquals(Typeface.BOLD, loaded.typeface.getStyle());
        font.delete();
        // The file is gone, so getting the same Typeface instance again proves it came from a
        // cache under the key one-font.
        assertSame(loaded.typeface, load("one-font", new LoadRequest(font.getPath()), 0).typeface);
    }

    @Test
    public void listOfMissingFontsGivesTheFailureCode() {
        LoadResult result = load("missing", List.of(new LoadRequest("/no/such/a.ttf"), new LoadRequest("/no/such/b.ttf")), 1);
        assertEquals(LoadResult.NOT_FOUND, result.result);
    }

    @Test
    public void loadErrorsComeBackForAListAndPropagateForOneRequest() {
        // The same null-path request yields code -3 inside a list but a NullPointerException on
        // its own, and so does a null source.
        assertEquals(-3, load("broken", List.of(new LoadRequest(null)), 1).result);
        assertThrows(NullPointerException.class, () -> load("broken", new LoadRequest(null), 0));
        assertThrows(NullPointerException.class, () -> load("broken", null, 0));
    }
}
