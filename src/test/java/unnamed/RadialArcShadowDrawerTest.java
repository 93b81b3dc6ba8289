/*
 * Draws arc shadows with RadialArcShadowDrawer into a 100 by 100 bitmap and checks single pixels.
 * Each drawing uses the identity matrix, a ShadowRenderer in translucent red and a width of 10. A
 * pixel passes as shadow if it has some alpha and is pure red. The oval is centred at (50, 50)
 * with radius 30.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadialArcShadowDrawerTest {
    /** Draws, 10 wide and red, the shadow of an arc of the oval from (left, 20) to (right, 80). */
    private static Bitmap draw(float left, float right, float sweepAngle) {
        ArcShape shape = new ArcShape();
        shape.left = left;
        shape.top = 20;
        shape.right = right;
        shape.bottom = 80;
        shape.sweepAngle = sweepAngle;
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        new RadialArcShadowDrawer(shape).draw(new Matrix(), new ShadowRenderer(0xC8FF0000), 10, new Canvas(bitmap));
        return bitmap;
    }

    private static void assertShadow(int pixel) {
        assertTrue(Color.alpha(pixel) > 0);
        // Forcing alpha to full compares only the colour, whatever the shadow's fade at that
        // pixel.
        assertEquals(Color.RED, pixel | 0xFF000000);
    }

    @Test
    public void positiveSweepShadowsOutsideTheArcAndLeavesTheWedge() {
        Bitmap bitmap = draw(20, 80, 90);
        // At 45 degrees, radius 32 is just outside the arc and radius 14 inside the wedge.
        assertShadow(bitmap.getPixel(72, 72));
        assertEquals(0, bitmap.getPixel(60, 60));
        // This point is as far from the centre as (72, 72), but in the opposite quadrant, away
        // from the sweep.
        assertEquals(0, bitmap.getPixel(28, 28));
    }

    @Test
    public void negativeSweepShadowsInsideTheArc() {
        Bitmap bitmap = draw(20, 80, -90);
        // A sweep of -90 covers the upper-right quadrant. At (70, 30) the offset is (20, -20), a
        // distance of about 28, just inside radius 30. At (84, 16) it is about 48, well outside,
        // where this case leaves no shadow.
        assertShadow(bitmap.getPixel(70, 30));
        assertEquals(0, bitmap.getPixel(84, 16));
    }

    @Test
    public void shapeWithNoWidthPaintsNothing() {
        // Left and right both at 50 make an oval of zero width; the output must equal a fresh,
        // fully transparent bitmap.
        assertTrue(draw(50, 50, -90).sameAs(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }
}
