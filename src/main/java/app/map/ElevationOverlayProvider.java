package app.map;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

/**
 * Applies the theme's elevation overlay color to the surface color, with an alpha that grows with
 * the dp elevation of the view.
 */

public class ElevationOverlayProvider {
  public final boolean elevationOverlayEnabled;
  public final int elevationOverlayColor;
  public final int surfaceColor;
  public final float displayDensity;

  public ElevationOverlayProvider(Context context) {
    this.elevationOverlayEnabled = MaterialAttributes.resolveBoolean( context, R.attr.elevationOverlayEnabled, false);
    this.elevationOverlayColor = MaterialColors.getColor( context, R.attr.elevationOverlayColor, 0);
    this.surfaceColor = MaterialColors.getColor( context, R.attr.colorSurface, 0);
    this.displayDensity = (context.getResources().getDisplayMetrics()).density;
  }

  /**
   * Adds translucent (based on elevation) color overlay to the background surface, if the
   * elevation overlay is enabled and the background color is the surface color.
   */
  public int compositeOverlay( int backgroundColor, float elevation) {
    if (elevationOverlayEnabled && isThemeSurfaceColor(backgroundColor)) {
      float overlayAlphaFraction = calculateOverlayAlphaFraction(elevation);
      int backgroundAlpha = Color.alpha(backgroundColor);
      int overlaidColor = MaterialColors.layer( ColorUtils.setAlphaComponent( backgroundColor, 255), elevationOverlayColor, overlayAlphaFraction);
      return ColorUtils.setAlphaComponent( overlaidColor, backgroundAlpha);
    }
    return backgroundColor;
  }

  /** Returns whether the opaque background color equals the theme surface color. */
  private boolean isThemeSurfaceColor( int backgroundColor) {
    return ColorUtils.setAlphaComponent( backgroundColor, 255) == surfaceColor;
  }

  /**
   * Calculates the translucency of the overlay color from the dp elevation of the view, using a
   * logarithmic gradient capped at 1.
   */
  private float calculateOverlayAlphaFraction(float elevation) {
    if (displayDensity <= 0 || elevation <= 0) {
      return 0;
    }
    float dp = elevation / displayDensity;
    float alphaPercentage = (4.5f * (float) (Math.log1p(dp)) + 2f) / 100f;

    return Math.min(alphaPercentage, 1f);
  }

  public boolean isElevationOverlayEnabled() {
    return elevationOverlayEnabled;
  }
}
