/*
 * Declares a drawing step that receives a transform, the shared renderer, the shadow size and the
 * target canvas.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class ShadowDrawer {
    public abstract void draw(Matrix matrix, ShadowRenderer renderer, int shadowSize, Canvas canvas);
}
