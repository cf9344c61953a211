// Stand-in for the MaterialShowcaseView library (not served).
package uk.co.deanwild.materialshowcaseview.shape;

/** The outline that a showcase cuts around its target. */
public interface Shape {
}
