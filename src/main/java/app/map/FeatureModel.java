package app.map;

/** What a map layer draws: markers, lines or filled shapes. */
public interface FeatureModel {
}
