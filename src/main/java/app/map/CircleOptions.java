package app.map;

/** A circle to draw around a point: its radius in metres and its colours. */
public class CircleOptions {
    public LatLngPoint center;
    public double radius;
    public int fillColor;
    public int strokeColor;
    public float strokeWidth;
    /** Where the circle sits on screen from the point, in pixels. */
    public int offsetX;
    public int offsetY;
    public String id;
}
