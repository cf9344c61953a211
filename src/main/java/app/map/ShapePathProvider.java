/*
 * Default edge shape with no edge treatment: every edge is drawn as a straight line along x to its
 * full length.
 */
package app.map;

import com.google.android.material.shape.ShapePath;

public class ShapePathProvider {
    public boolean isEdgeTreatmentEnabled() {
        return false;
    }

    public void applyEdge(float edgeLength, float interpolation, float i, ShapePath shapePath) {
        shapePath.lineTo(edgeLength, 0.0f);
    }
}
