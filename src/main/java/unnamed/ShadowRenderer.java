/*
 * Derives the three colours of a shadow gradient from one colour and holds the paints and path
 * used for drawing.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * What shadow drawers share; the colours fade from the shadow colour to clear.
 */
public final class ShadowRenderer {
    /**
     * Shared by every instance and starts as four zeros; shadowPositions gives the matching
     * gradient stops.
     */
    public static final int[] shadowColors = new int[4];
    public static final float[] shadowPositions = {0.0f, 0.0f, 0.5f, 1.0f};

    public final int startColor;
    public final int middleColor;
    public final int endColor;
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint transparentPaint = new Paint();
    public final Path arcPath = new Path();

    public ShadowRenderer(int shadowColor) {
        this.startColor = shadowColor;
        // The alpha is halved and the RGB is kept. For example, 0x44000000 gives 0x22000000, and
        // an opaque colour gives alpha 0x7F, which keeps the shifted value positive.
        this.middleColor = (shadowColor & 0x00FFFFFF) | ((Color.alpha(shadowColor) / 2) << 24);
        // The same RGB with alpha 0, so the gradient fades out without shifting hue.
        this.endColor = shadowColor & 0x00FFFFFF;
        this.transparentPaint.setColor(Color.TRANSPARENT);
    }
}
