package app.map;

import android.content.Context;

/** What the map's layers are drawn for: the screen's context. */
public class LayerContext {
    public final Context context;

    public LayerContext(Context context) {
        this.context = context;
    }
}
