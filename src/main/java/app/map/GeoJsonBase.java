package app.map;

import org.json.JSONException;
import org.json.JSONObject;

/** A GeoJSON object: its "type", read from the object it was made from, or else its class's name. */
public abstract class GeoJsonBase {
    public final String type;

    public GeoJsonBase() {
        this.type = getClass().getSimpleName();
    }

    public GeoJsonBase(JSONObject geoJsonObject) {
        this.type = geoJsonObject.optString("type", getClass().getSimpleName());
    }

    public JSONObject toJsonObject() throws JSONException {
        return new JSONObject().put("type", type);
    }
}
