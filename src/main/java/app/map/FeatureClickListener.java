package app.map;

import java.util.List;

/** Receives the markers that a tap on the map hit. */
public interface FeatureClickListener {
    void onFeaturesClick(List<ClickResult> results);
}
