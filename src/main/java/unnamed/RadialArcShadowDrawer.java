/*
 * Paints a radial-gradient shadow for an arc shape. The colours run from transparent at the centre
 * through the renderer's start, middle and end colours, and that order is reversed when the sweep
 * is negative. For a positive sweep, the arc's wedge path is built and clipped out, and the bounds
 * grow by shadowSize, so only the ring outside the shape is shaded. The colour and position arrays
 * are static on ShadowRenderer, and each call overwrites their middle entries.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public final class RadialArcShadowDrawer extends ShadowDrawer {
    public final ArcShape shape;

    public RadialArcShadowDrawer(ArcShape shape) {
        this.shape = shape;
    }

    @Override
    public final void draw(Matrix matrix, ShadowRenderer renderer, int shadowSize, Canvas canvas) {
        float startAngle = this.shape.startAngle;
        float sweepAngle = this.shape.sweepAngle;
        RectF bounds = new RectF(this.shape.left, this.shape.top, this.shape.right, this.shape.bottom);
        
        // A negative sweep skips the wedge clip and the outset and reverses the colour order.
        boolean inverted = sweepAngle < 0.0f;
        
        Path pathToClip = renderer.arcPath;
        
        int[] shadowColors = ShadowRenderer.shadowColors;
        if (inverted) {
            shadowColors[0] = Color.TRANSPARENT;
            shadowColors[1] = renderer.endColor;
            shadowColors[2] = renderer.middleColor;
            shadowColors[3] = renderer.startColor;
        } else {
            pathToClip.rewind();
            pathToClip.moveTo(bounds.centerX(), bounds.centerY());
            pathToClip.arcTo(bounds, startAngle, sweepAngle);
            pathToClip.close();

            // A negative inset grows each side by shadowSize. An 80-wide arc with shadowSize 10
            // becomes 100 wide.
            float outset = -shadowSize;
            bounds.inset(outset, outset);

            shadowColors[0] = Color.TRANSPARENT;
            shadowColors[1] = renderer.startColor;
            shadowColors[2] = renderer.middleColor;
            shadowColors[3] = renderer.endColor;
        }

        float radius = bounds.width() / 2.0f;
        // A zero or negative width gives no usable gradient radius, so nothing is drawn.
        if (radius <= 0.0f) {
            return;
        }

        // Example: an 80-wide shape outset by 10 gives radius 50; innerStop is 1 - 10/50 = 0.8, and
        // the middle stop is 0.9.
        float innerStop = 1.0f - (shadowSize / radius);
        float[] shadowPos = ShadowRenderer.shadowPositions;
        shadowPos[1] = innerStop;
        shadowPos[2] = ((1.0f - innerStop) / 2.0f) + innerStop;

        RadialGradient radialGradient = new RadialGradient(
            bounds.centerX(),
            bounds.centerY(),
            radius,
            shadowColors, 
            shadowPos, 
            Shader.TileMode.CLAMP
        );

        Paint paint = renderer.shadowPaint;
        paint.setShader(radialGradient);

        canvas.save();
        canvas.concat(matrix);
        // Scaling y by height over width stretches the circular gradient vertically to the bounds'
        // aspect ratio.
        canvas.scale(1.0f, bounds.height() / bounds.width());

        if (!inverted) {
            // The DIFFERENCE clip excludes the arc's own wedge, so the shadow fill does not cover
            // the shape.
            canvas.clipPath(pathToClip, Region.Op.DIFFERENCE);
            canvas.drawPath(pathToClip, renderer.transparentPaint);
        }

        canvas.drawArc(bounds, startAngle, sweepAngle, true, paint);
        canvas.restore();
    }
}
