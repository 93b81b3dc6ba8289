/*
 * Mutable holder for an arc's bounding box and its start and sweep angles; every field starts at
 * 0.
 */
package unnamed;

public final class ArcShape {
    public float left;
    public float top;
    public float right;
    public float bottom;
    public float startAngle;
    public float sweepAngle;
}
