// Stand-in for the MaterialShowcaseView library (not served).
package uk.co.deanwild.materialshowcaseview.shape;

/** A rectangle of a given size around the target. */
public class RectangleShape implements Shape {
    private final int width;
    private final int height;

    public RectangleShape(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
