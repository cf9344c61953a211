/*
 * Abstract GeoJSON geometry that adds a coordinates member to the base JSON form, written here as
 * an empty array; subclasses can override toJsonObject to fill it.
 */
package app.map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GeoJsonGeometry extends GeoJsonBase {
    public GeoJsonGeometry() {
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = super.toJsonObject();
        jsonObject.put("coordinates", new JSONArray());
        return jsonObject;
    }

    public GeoJsonGeometry(JSONObject geoJsonObject) {
        super(geoJsonObject);
    }
}
