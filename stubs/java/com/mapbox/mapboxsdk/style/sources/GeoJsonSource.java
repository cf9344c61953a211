// Stand-in for Mapbox's Android SDK (its map renderer is native code that does not load here).
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A source that keeps the GeoJSON it is given. */
public class GeoJsonSource extends Source {
    private FeatureCollection features = FeatureCollection.fromFeatures(new ArrayList<>());

    public GeoJsonSource(String id, GeoJsonOptions options) {
        super(id);
    }

    public void setGeoJson(FeatureCollection features) {
        this.features = features;
    }

    /** The source's features that pass the filter (all with a null filter). */
    public List<Feature> querySourceFeatures(Expression filter) {
        if (features.features() == null) return Collections.emptyList();
        List<Feature> passing = new ArrayList<>();
        for (Feature feature : features.features()) {
            if (filter == null || Boolean.TRUE.equals(filter.evaluate(feature))) passing.add(feature);
        }
        return passing;
    }
}
