/*
 * ResultLoader opens this path as a File.
 */
package unnamed;

public final class LoadRequest {
    /** The font file's path. */
    public final String path;

    public LoadRequest(String path) {
        this.path = path;
    }
}
