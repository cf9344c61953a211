package app.map;

import android.graphics.drawable.Drawable;

/**
 * Callback to track a drawable that's been shown or hidden.
 */
public interface DrawableCallback {
  void onDrawableShown(Drawable d);
  void onDrawableHidden(Drawable d);
}
