/*
 * Forwards to the MapManager's LayerManager and names each layer after a MapLayer constant.
 * Markers are built as MarkerData with an icon and the entity_id and type properties that a tap
 * reads. Each marker list is then passed whole as that layer's features.
 */
package app.map;

import android.content.Context;

import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.model.vlg.VlgCity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The map screen's layers of markers (cities, parkings, free and journey vehicles, the user). */
public class MapLayersController {
    public final MapManager map;

    public MapLayersController(MapManager map) {
        this.map = map;
    }

    public void setFeatures(String layerId, LayerType type, List<FeatureModel> features) {
        map.layerManager.addLayer(layerId, type, features);
    }

    public void showLayer(MapLayer layer) {
        map.layerManager.showLayer(layer.name());
    }

    public void hideLayer(MapLayer layer) {
        map.layerManager.hideLayer(layer.name());
    }

    public void clearLayer(MapLayer layer) {
        // A layer is emptied by sending an empty symbol list under the same name that showLayer
        // and hideLayer use.
        setFeatures(layer.name(), LayerType.SYMBOL, new ArrayList<>());
    }

    /** The user's marker where the user is; null takes it away. */
    public void setUserLocation(LatLngPoint location) {
        if (location == null) {
            clearLayer(MapLayer.USER_POS);
            return;
        }
        // The user marker's id is the layer name USER_POS, and that id is copied into entity_id,
        // so a tap reads USER_POS as both its entity and its type.
        MarkerData user = new MarkerData(MapLayer.USER_POS.name());
        user.latitude = location.latitude;
        user.longitude = location.longitude;
        user.primaryIcon = new IconSource(R.drawable.img_mapscreen_userposition);
        user.properties.put("entity_id", user.id);
        user.properties.put("type", MapLayer.USER_POS.name());
        setFeatures(MapLayer.USER_POS.name(), LayerType.SYMBOL, Arrays.asList(new FeatureModel[]{user}));
    }

    /** A city's marker in the overview of all the cities, with its name. */
    public static MarkerData createCityMarker(Context context, VlgCity city) {
        // The city's id is both the marker id and its entity_id, and type CITY marks it as a city
        // marker.
        MarkerData marker = new MarkerData(city.getId());
        marker.latitude = city.getPosition().getLat();
        marker.longitude = city.getPosition().getLon();
        marker.primaryIcon = new IconSource(R.drawable.img_mapscreen_logo);
        marker.label = city.getName();
        marker.properties.put("entity_id", city.getId());
        marker.properties.put("type", MapLayer.CITY.name());
        return marker;
    }
}
