package app.map;

import java.util.List;

/** A filled shape: its rings (the first is the outline, the others holes), opacity and colour. */
public class FillFeature implements FeatureModel {
    public List<List<LatLngPoint>> rings;
    public double opacity;
    public int color;
}
