package app.map;

import android.app.Activity;
import android.view.View;

/** A tool of the main screen with the showcase that introduces it: its view, text and title. */
public class FeatureHelper {
    public final Activity activity;
    public final int viewId;
    public final int textId;
    public final int titleId;

    public FeatureHelper(Activity activity, int viewId, int textId, int titleId) {
        this.activity = activity;
        this.viewId = viewId;
        this.textId = textId;
        this.titleId = titleId;
    }

    /** Whether the tool is on screen, so that its showcase can point at it. */
    public boolean isAvailable() {
        View view = activity.findViewById(viewId);
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
