package app.map;

import java.util.List;

/** A line: an encoded polyline (precision 6) or polygon rings, with its width, colour, cap and join. */
public class LineFeature implements FeatureModel {
    public String polyline;
    public List<List<LatLngPoint>> polygonRings;
    public double width;
    public int color;
    public String lineCap = "round";
    public String lineJoin = "round";

    public String getPolyline() {
        return polyline;
    }

    public double getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public String getLineCap() {
        return lineCap;
    }

    public String getLineJoin() {
        return lineJoin;
    }
}
