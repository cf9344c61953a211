/*
 * Handles the themes response for the home zone and draws two map layers. The fill takes the
 * zone's rings with the outside opacity, and the line takes the zone's outlines with the home
 * zone's width, both read from the JSON. The loader provides the geometry and, through its owner,
 * the layers controller that draws them.
 */
package app.map;

import com.google.gson.JsonObject;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;

import java.util.Arrays;

/**
 * Draws the loaded home zone with the themes' widths and opacities: the world shaded outside the
 * zone (the zone's rings are holes in it) and the zone's outline.
 */
public class ThemesCallback implements ApiCallback<JsonObject> {
    /**
     * Layer ids; each load sets features under these same two ids.
     */
    public static final String ZONE_FILL = "ZONE_FILL";
    public static final String ZONE_LINE = "ZONE_LINE";

    public final MapController.HomeZoneLoader loader;
    public final int lineColor;
    public final int fillColor;

    public ThemesCallback(MapController.HomeZoneLoader loader, int lineColor, int fillColor) {
        this.loader = loader;
        this.lineColor = lineColor;
        this.fillColor = fillColor;
    }

    @Override
    public void onSuccess(JsonObject themes) {
        FillFeature fill = new FillFeature();
        fill.rings = loader.zonePolygons;
        fill.color = fillColor;
        // Expects themes to contain an outsideZone object with a numeric fillOpacity, and a
        // homeZone object with a numeric lineWidth.
        fill.opacity = themes.getAsJsonObject("outsideZone").get("fillOpacity").getAsDouble();
        LineFeature line = new LineFeature();
        line.polygonRings = loader.zoneOutlines;
        line.color = lineColor;
        line.width = themes.getAsJsonObject("homeZone").get("lineWidth").getAsDouble();
        MapLayersController layers = loader.owner().fragment.layersController;
        // Each layer gets a one-element list: a single fill for everything outside the zone and a
        // single line feature for all of its outlines.
        layers.setFeatures(ZONE_FILL, LayerType.FILL, Arrays.asList(new FeatureModel[]{fill}));
        layers.setFeatures(ZONE_LINE, LayerType.LINE, Arrays.asList(new FeatureModel[]{line}));
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
        // On failure no zone is drawn, and the fragment's info panel is hidden.
        loader.owner().fragment.infoPanel.hide();
    }
}
