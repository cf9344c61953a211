// Stand-in for the MaterialShowcaseView library (not served).
package uk.co.deanwild.materialshowcaseview.shape;

/** A rectangle of a given size around the target. */
public class RectangleShape implements Shape {
    public RectangleShape(int width, int height) {
    }
}
