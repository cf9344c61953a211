/*
 * Keeps the app's map layers and circle annotations on a Mapbox map and turns taps into click
 * results for registered listeners. Each layer id maps to a GeoJSON source of the same id, one
 * style layer (plus a "_SELECTED" symbol companion for symbol layers) and a MapIconLayer held in
 * the sources map, which later calls use to update, select, hide or remove features. Circles are
 * drawn as fill polygons through the fill manager and identified by their annotation id as a
 * string. A circle click records its time so that the map-click listener can skip the tap that
 * follows it.
 */
package app.map;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.annotation.Circle;
import com.mapbox.mapboxsdk.plugins.annotation.CircleManager;
import com.mapbox.mapboxsdk.plugins.annotation.Fill;
import com.mapbox.mapboxsdk.plugins.annotation.FillManager;
import com.mapbox.mapboxsdk.plugins.annotation.FillOptions;
import com.mapbox.mapboxsdk.plugins.annotation.LineManager;
import com.mapbox.mapboxsdk.plugins.annotation.OnCircleClickListener;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LayoutPropertyValue;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PaintPropertyValue;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Works against the style passed in, which onStyleLoaded replaces, so later layer calls act on
 * whichever style was loaded last.
 */
public class LayerManager extends LayerPlugin {

    /**
     * Draws the polygons that stand in for circles; addCircle and removeCircle both go through it.
     */
    public FillManager fillManager;

    /**
     * Keyed by layer id, which is also the source id; insertion order is kept, so iteration
     * follows the order layers were first added, and the key set doubles as the list of layers
     * queried on a map click.
     */
    public final Map<String, MapIconLayer> sources = new LinkedHashMap<>();

    public MapView mapView;

    public MapboxMap map;

    public CircleManager circleManager;

    public Style style;

    /**
     * Time of the last circle click in milliseconds, or null when the next map click should be
     * handled normally.
     */
    public Long lastClickTime = null;

    public LayerManager(LayerContext layerContext, MapView mapView, MapboxMap map, Style style) {
        super(layerContext);
        this.mapView = mapView;
        this.map = map;
        this.style = style;
        this.fillManager = new FillManager(mapView, map, style);
        new LineManager(mapView, map, style);
        this.circleManager = new CircleManager(mapView, map, style);

        new CircleManager(mapView, map, style);
        // Dragging is turned on for the manager whose clicks are listened to below.
        circleManager.setDraggable(true);

        // Returning false from this listener leaves the click unconsumed, so other map click
        // listeners still receive it.
        map.addOnMapClickListener(new MapboxMap.OnMapClickListener() {

            @Override
            public boolean onMapClick(LatLng point) {
                // Map clicks within a second after a circle click are ignored
                if (lastClickTime == null || System.currentTimeMillis() - lastClickTime > 1000) {
                    try {
                        // Hit testing happens in screen pixels, so the tapped coordinate is
                        // projected to a screen point first.
                        PointF pointF = map.getProjection().toScreenLocation(point);
                        // A 20 by 20 pixel box centred on the tap gives some tolerance; a tap 8 px
                        // from a marker's rendered icon still hits it.
                        RectF rectF = new RectF(
                                pointF.x - 10, pointF.y - 10,
                                pointF.x + 10, pointF.y + 10);
                        // Only layers whose ids are keys of sources are searched, so other style
                        // layers never produce results.
                        List<Feature> featureList = map.queryRenderedFeatures(rectF, sources.keySet().toArray(new String[sources.size()]));
                        // Only point features count as hits; taps on fills or lines fall through
                        // to the plain map click branch.
                        List<Feature> filteredFeatures = featureList.stream().filter(feature ->
                                feature.geometry() != null && feature.geometry().type() != null && feature.geometry().type().equalsIgnoreCase("Point")
                        ).collect(Collectors.toList());
                        if (filteredFeatures.size() > 0) {
                            List<ClickResult> results = new ArrayList<>();
                            for (Feature feature : filteredFeatures) {
                                ClickResult result = new ClickResult(point.getLatitude(), point.getLongitude());
                                // Every result carries the tap coordinate rather than the
                                // feature's own position; entity_id is copied only when present
                                // and non-empty, while type is always copied, possibly as null.
                                if (!TextUtils.isEmpty(feature.getStringProperty("entity_id"))) {
                                    result.entityId = feature.getStringProperty("entity_id");
                                    result.properties.put("entity_id", feature.getStringProperty("entity_id"));
                                }
                                result.properties.put("type", feature.getStringProperty("type"));
                                results.add(result);
                            }
                            // All listeners receive the same results list, one entry per point
                            // feature in the box.
                            if (featureClickListeners.size() > 0) {
                                for (FeatureClickListener listener : featureClickListeners) {
                                    listener.onFeaturesClick(results);
                                }
                            }

                        } else {
                            // No point hit, so the tap is reported as a map click instead of a
                            // feature click.
                            for (MapClickListener listener : mapClickListeners) {
                                listener.onMapClick(new LatLngPoint(point.getLatitude(), point.getLongitude()));
                            }
                        }
                    } catch (NullPointerException e) {
                        // ignore
                    }

                }
                // The timestamp is cleared after any map click, so the one-second window only
                // affects the first map click after a circle click.
                lastClickTime = null;
                return false;
            }
        });

        circleManager.addClickListener(new OnCircleClickListener() {

            @Override
            public boolean onAnnotationClick(final Circle circleRecord) {
                // Stamped before notifying, so the map click that the same tap produces within the
                // next second is ignored.
                lastClickTime = System.currentTimeMillis();
                if (featureClickListeners.size() > 0) {
                    for (FeatureClickListener listener : featureClickListeners) {
                        // The result is looked up by the circle's annotation id as a string; if
                        // none was stored, listeners get a list holding a single null.
                        List<ClickResult> results = Collections.singletonList(circleResults.get(String.valueOf(circleRecord.getId())));
                        listener.onFeaturesClick(results);
                    }
                }
                // Returning false leaves the click for any other annotation click listeners.
                return false;
            }
        });
    }

    @Override
    public void onStyleLoaded(Style style) {
        super.onStyleLoaded(style);
        this.style = style;
        Set<Map.Entry<String, MapIconLayer>> entries = sources.entrySet();
        for (Map.Entry<String, MapIconLayer> entry : entries) {
            entry.getValue().addImages(style);
        }
    }

    /**
     * Creates the source and layers on the first call for an id, then hands the features to its
     * MapIconLayer; later calls with the same id skip creation and only update features. Only the
     * first feature's class is checked for FILL and LINE.
     */
    @Override
    public void addLayer(String layerId, LayerType type, List<FeatureModel> features) {
        // Set for fill and line layers so they are inserted below the top layers instead of
        // appended above everything.
        boolean useAboveLayer = false;

        // Cleared whenever no MapIconLayer gets registered, since updateLayer is then called on a
        // missing entry.
        boolean updateFeatures = true;

        if (!sources.containsKey(layerId)) {
            Layer layer;

            GeoJsonOptions sourceOptions = new GeoJsonOptions();
            // A low simplification tolerance keeps small shapes from being simplified away when
            // tiles are built.
            sourceOptions.put("tolerance", 0.01f);

            GeoJsonSource source = new GeoJsonSource(
                    layerId,
                    sourceOptions
            );

            // Any type other than FILL or LINE builds a symbol layer, even with no features.
            switch (type) {

                case FILL:

                    if (features != null && !features.isEmpty()) {
                        if (!(features.get(0) instanceof FillFeature)) {
                            throw new IllegalArgumentException("Features should be instance of VLGFeatureFill");
                        }

                        useAboveLayer = true;

                        // Opacity and colour are read per feature from its "opacity" and "color"
                        // properties.
                        layer = new FillLayer(layerId, layerId)
                                .withProperties(
                                        new PaintPropertyValue<>("fill-opacity", Expression.get("opacity")),
                                        new PaintPropertyValue<>("fill-color", Expression.get("color"))
                                );
                    } else {
                        // With no features no layer is made, so nothing is registered and a later
                        // call with features can still create it.
                        layer = null;
                    }

                    break;

                case LINE:

                    if (features != null && !features.isEmpty()) {
                        if (!(features.get(0) instanceof LineFeature)) {
                            throw new IllegalArgumentException("Features should be instance of VLGFeatureLine");
                        }

                        layer = new LineLayer(layerId, layerId)
                                .withProperties(
                                        new PaintPropertyValue<>("line-width", Expression.get("width")),
                                        new PaintPropertyValue<>("line-color", Expression.get("color")),
                                        new LayoutPropertyValue<>("line-cap", Expression.get("lineCap")),
                                        new LayoutPropertyValue<>("line-join", Expression.get("lineJoin"))
                                );

                        useAboveLayer = true;
                    } else {
                        layer = null;
                    }

                    break;

                default:
                    // This layer draws unselected markers; the icon comes from a property chosen
                    // by isClosed and isInTrip. With no isClosed or no isInTrip it uses icon;
                    // isClosed true picks iconClosedTrip or iconClosed by isInTrip; isClosed false
                    // and isInTrip true picks iconTrip; both false falls back to icon.
                    layer = new SymbolLayer(layerId, layerId)
                            .withFilter(
                                    Expression.eq(Expression.get("selected"), false)
                            )
                            .withProperties(
                                    PropertyFactory.iconAllowOverlap(Boolean.valueOf(true)),
                                    new LayoutPropertyValue<>("icon-anchor", "bottom"),
                                    PropertyFactory.iconImage(Expression.switchCase(Expression.not(Expression.has("isClosed")),
                                            Expression.get("icon"),
                                            Expression.not(Expression.has("isInTrip")),
                                            Expression.get("icon"),
                                            Expression.get("isClosed"),
                                            Expression.switchCase(Expression.get("isInTrip"),
                                                    Expression.get("iconClosedTrip"),
                                                    Expression.get("iconClosed")
                                            ),
                                            Expression.get("isInTrip"),
                                            Expression.get("iconTrip"),
                                            Expression.get("icon")
                                    ))
                            );

            }

            if (layer != null) {
                try {
                    // The source must be in the style before a layer that references it is added.
                    style.addSource(source);

                    if (useAboveLayer) {
                        int layerIndex;
                        List<Layer> layers = style.getLayers();
                        // Placed five layers below the top of the style
                        layerIndex = layers.size() - 5;
                        // For example, with 40 layers in the style the new layer lands at index
                        // 35.
                        style.addLayerAt(layer, layerIndex);
                    } else {
                        style.addLayer(layer);
                    }

                    if (type.equals(LayerType.SYMBOL)) {
                        // Same source and icon rules as the base layer, but filtered to selected
                        // features and using the *Selected icon properties; placed just above the
                        // base layer so a selected marker draws over the others.
                        Layer selectedLayer = new SymbolLayer(layerId + "_SELECTED", layerId)
                                .withFilter(Expression.eq(Expression.get("selected"), true))
                                .withProperties(
                                        PropertyFactory.iconAllowOverlap(Boolean.valueOf(true)),
                                        new LayoutPropertyValue<>("icon-anchor", "bottom"),
                                        PropertyFactory.iconImage(Expression.switchCase(Expression.not(Expression.has("isClosed")),
                                                Expression.get("iconSelected"),
                                                Expression.not(Expression.has("isInTrip")),
                                                Expression.get("iconSelected"),
                                                Expression.get("isClosed"),
                                                Expression.switchCase(Expression.get("isInTrip"),
                                                        Expression.get("iconClosedTripSelected"),
                                                        Expression.get("iconClosedSelected")
                                                ),
                                                Expression.get("isInTrip"),
                                                Expression.get("iconTripSelected"),
                                                Expression.get("iconSelected")
                                        ))
                                );
                        style.addLayerAbove(selectedLayer, layerId);
                    }

                    // The MapIconLayer is registered only after the style accepted the source and
                    // layers.
                    MapIconLayer iconLayer = new MapIconLayer(style, layerId, mapView);
                    sources.put(layerId, iconLayer);
                } catch (IllegalStateException e) {
                    // The style refused the change, so the id is left unregistered and no feature
                    // update is tried.
                    updateFeatures = false;
                }
            } else {
                updateFeatures = false;
            }
        }

        if (updateFeatures) {
            // Runs for both new and existing layers; for existing ids the type and features are
            // passed on without the checks above.
            sources.get(layerId).updateLayer(style, type, features);
        }
    }

    @Override
    public void removeLayer(String layerId) {
        // Layers are removed before their source, since a source still used by a layer is not
        // removed; the "_SELECTED" companion is removed too, which only exists for symbol layers.
        style.removeLayer(layerId);
        String selectedLayerId = layerId + "_SELECTED";
        style.removeLayer(selectedLayerId);
        style.removeSource(layerId);
        // Dropping the entry means a later addLayer with the same id rebuilds everything.
        sources.remove(layerId);
    }

    @Override
    public void hideLayer(String layerId) {
        // Does nothing until the style is fully loaded; both the base layer and its selected
        // companion are hidden, and a missing one is skipped.
        if (style != null && style.isFullyLoaded()) {
            Layer layer = style.getLayer(layerId);
            if (layer != null) {
                layer.setProperties(PropertyFactory.visibility("none"));
            }
            layer = style.getLayer(layerId + "_SELECTED");
            if (layer != null) {
                layer.setProperties(PropertyFactory.visibility("none"));
            }
        }
    }

    @Override
    public void showLayer(String layerId) {
        if (style != null && style.isFullyLoaded()) {
            Layer layer = style.getLayer(layerId);
            if (layer != null) {
                layer.setProperties(PropertyFactory.visibility("visible"));
            }
            layer = style.getLayer(layerId + "_SELECTED");
            if (layer != null) {
                layer.setProperties(PropertyFactory.visibility("visible"));
            }
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void selectFeature(final String id) {
        for (MapIconLayer layer : sources.values()) {
            if (layer.featureCollection != null && layer.featureCollection.features() != null && !layer.featureCollection.features().isEmpty()) {
                // Properties are set on a background thread; the resulting list is handed back on
                // the main thread, where the style may be touched.
                Observable.fromIterable(layer.featureCollection.features())
                        .doOnNext(f -> {
                            if (id.equals(f.getStringProperty("entity_id"))) {
                                f.addBooleanProperty("selected", true);
                            } else {
                                f.addBooleanProperty("selected", false);
                            }
                        })
                        .toList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(features -> {
                            // The source is looked up again on the main thread and skipped if it
                            // has been removed in the meantime, so a layer dropped during the
                            // update is left alone.
                            GeoJsonSource markerSource = (GeoJsonSource) style.getSource(layer.idPrefix);
                            if (markerSource != null) {
                                // Replacing the stored collection keeps later select or deselect
                                // calls working from the updated flags.
                                layer.featureCollection = FeatureCollection.fromFeatures(features);
                                markerSource.setGeoJson(layer.featureCollection);
                            }

                        }, Throwable::printStackTrace);
            }
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void deselectAll() {
        for (MapIconLayer layer : sources.values()) {
            if (layer.featureCollection != null && layer.featureCollection.features() != null && !layer.featureCollection.features().isEmpty()) {
                Observable.fromIterable(layer.featureCollection.features())
                        .doOnNext(f -> f.addBooleanProperty("selected", false))
                        .toList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(features -> {
                            GeoJsonSource source = (GeoJsonSource) style.getSource(layer.idPrefix);
                            if (source != null) {
                                layer.featureCollection = FeatureCollection.fromFeatures(features);
                                source.setGeoJson(layer.featureCollection);
                            }
                        }, Throwable::printStackTrace);
            }
        }
    }


    @Override
    public String addCircle(CircleOptions options) {

        int fillColor = options.fillColor;
        int strokeColor = options.strokeColor;
        float strokeWidth = options.strokeWidth;

        // The circle is approximated by a polygon with a vertex every 8 degrees
        int numPoints = (int) Math.floor(360.0 / 8);
        // Angular distance along the earth's surface: radius in metres divided by the mean earth
        // radius, so 1000 m gives about 0.000157 rad.
        double radiusInRadians = options.radius / 6371000d;
        double centerLatInRadians = (options.center.latitude * Math.PI) / 180;
        double centerLonInRadians = (options.center.longitude * Math.PI) / 180;
        List<LatLngPoint> points = new ArrayList<>();

        for (int counter = 0; counter < numPoints; counter++) {
            // Vertex counter 0 points north (bearing 0) and counter 11 gives 88 degrees; the 45
            // vertices run from 0 to 352 degrees.
            double bearing = (counter * 8 * Math.PI) / 180;
            // Destination-point formula on a sphere: the latitude reached from the centre after
            // the angular distance along the bearing.
            double lat = Math.asin(Math.sin(centerLatInRadians) * Math.cos(radiusInRadians)
                    + Math.cos(centerLatInRadians) * Math.sin(radiusInRadians) * Math.cos(bearing));
            // Longitude offset for the same step, added to the centre longitude in radians.
            double lon = centerLonInRadians + Math.atan2(Math.sin(bearing) * Math.sin(radiusInRadians) * Math.cos(centerLatInRadians),
                    Math.cos(radiusInRadians) - Math.sin(centerLatInRadians) * Math.sin(lat));
            // Converted back to degrees before storing.
            points.add(new LatLngPoint((lat * 180) / Math.PI, ((lon * 180) / Math.PI)));
        }

        // A single ring; the outer list is the polygon's list of rings.
        List<List<LatLngPoint>> polygonPoints = new ArrayList<>();
        polygonPoints.add(points);

        List<List<LatLng>> listListPoints = new ArrayList<>();
        if (!polygonPoints.isEmpty()) {
            for(List<LatLngPoint> platlngList : polygonPoints) {

                List<LatLng> latLngs = new ArrayList<>();
                if (platlngList != null && !platlngList.isEmpty()) {
                    for (LatLngPoint coord : platlngList) {
                        latLngs.add(coord != null ? new LatLng(coord.latitude, coord.longitude) : null);
                    }
                }
                listListPoints.add(latLngs);
            }
        }

        // Converted from LatLng to GeoJSON points, which take longitude first.
        List<List<Point>> points1 = new ArrayList<>();
        for(List<LatLng> points2 : listListPoints) {
            List<Point> points3 = new ArrayList<>();
            for(LatLng point : points2) {
                points3.add(Point.fromLngLat(point.getLongitude(), point.getLatitude()));
            }
            points1.add(points3);
        }

        Polygon polygon = Polygon.fromLngLats(points1);

        String fillColorStr = AppUtils.colorToRgba(fillColor);
        String fillOutlineColorStr = AppUtils.colorToRgba(strokeColor);

        // Fill colour and outline colour come from the options, converted to strings through
        // AppUtils.
        Fill circle = fillManager.create(new FillOptions().withGeometry(polygon).withFillColor(fillColorStr).withFillOutlineColor(fillOutlineColorStr));

        // The numeric annotation id is returned as a string.
        return String.valueOf(circle.getId());
    }

    @Override
    public void removeCircle(String id) {

        // A non-numeric id throws NumberFormatException here before any lookup.
        long annotationId = Long.valueOf(id);

        // The circles are fills, so they are removed from the fill manager.
        Fill circle = fillManager.getAnnotations().get(annotationId);
        // An unknown id is ignored.
        if (circle != null) {
            // Only fills created by this manager can be found and deleted this way.
            fillManager.delete(circle);
        }
    }
}
