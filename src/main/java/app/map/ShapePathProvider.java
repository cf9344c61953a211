package app.map;

public class ShapePathProvider {
    public boolean isEdgeTreatmentEnabled() {
        return false;
    }

    public void applyEdge(float edgeLength, float interpolation, float i, EdgePath shapePath) {
        shapePath.lineTo(edgeLength, 0.0f);
    }
}
