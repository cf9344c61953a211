package app.map;

import android.view.View;

/** Holds the view that a scale animation grows or shrinks. */
public class ScaledViewHolder {
    public final View scaledView;

    public ScaledViewHolder(View scaledView) {
        this.scaledView = scaledView;
    }
}
