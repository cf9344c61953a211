/*
 * Parses a GeoJSON Polygon or MultiPolygon geometry string into one flat list of rings of points.
 * For a MultiPolygon, the rings of every polygon are appended in order, so which polygon a ring
 * came from is not kept.
 */
package app.map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The rings of a GeoJSON Polygon or MultiPolygon, as lists of points. */
public class GeoPolygon {
    public List<List<LatLngPoint>> rings = new ArrayList<>();

    public void setRings(List<List<LatLngPoint>> rings) {
        this.rings = rings;
    }

    public static GeoPolygon fromGeoJson(String geoJson) throws JSONException {
        JSONObject geometry = new JSONObject(geoJson);
        JSONArray coordinates = geometry.getJSONArray("coordinates");
        GeoPolygon polygon = new GeoPolygon();
        // Any other type, including a missing one, for which optString gives an empty string, is
        // read as a single Polygon.
        if ("MultiPolygon".equals(geometry.optString("type"))) {
            for (int i = 0; i < coordinates.length(); i++) addRings(polygon.rings, coordinates.getJSONArray(i));
        } else {
            addRings(polygon.rings, coordinates);
        }
        return polygon;
    }

    private static void addRings(List<List<LatLngPoint>> rings, JSONArray polygon) throws JSONException {
        for (int i = 0; i < polygon.length(); i++) {
            JSONArray ring = polygon.getJSONArray(i);
            List<LatLngPoint> points = new ArrayList<>();
            for (int j = 0; j < ring.length(); j++) {
                JSONArray point = ring.getJSONArray(j);
                // GeoJSON positions are [longitude, latitude], so index 1 becomes the latitude:
                // [13.4, 52.5] gives latitude 52.5 and longitude 13.4.
                points.add(new LatLngPoint(point.getDouble(1), point.getDouble(0)));
            }
            rings.add(points);
        }
    }
}
