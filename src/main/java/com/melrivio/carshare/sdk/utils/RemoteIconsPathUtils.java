/*
 * Builds icon names by joining a kind with the density bucket of the device's screen. Each public
 * method fixes one kind and passes it to icon, which reads the density from the context's display
 * metrics.
 */
package com.melrivio.carshare.sdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The names that fill the %s of the backend's icon URLs: the icon's kind and the screen's density,
 * such as "selected_car_xxhdpi".
 */
public final class RemoteIconsPathUtils {
    private RemoteIconsPathUtils() {
    }

    /**
     * Picks the first bucket whose upper bound the screen's dpi does not exceed, so a dpi between
     * two standard values rounds up. For example, 440 dpi is above DENSITY_XHIGH (320) and at most
     * DENSITY_XXHIGH (480), giving "xxhdpi". At or below DENSITY_MEDIUM (160) gives "mdpi", and
     * anything above 480 gives "xxxhdpi".
     */
    static String icon(Context context, String kind) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        String density = dpi <= DisplayMetrics.DENSITY_MEDIUM ? "mdpi" : dpi <= DisplayMetrics.DENSITY_HIGH ? "hdpi"
                : dpi <= DisplayMetrics.DENSITY_XHIGH ? "xhdpi" : dpi <= DisplayMetrics.DENSITY_XXHIGH ? "xxhdpi" : "xxxhdpi";
        return kind + "_" + density;
    }

    public static String getMapOverviewIcon(Context context) {
        return icon(context, "map_overview");
    }

    public static String getFilterModel(Context context) {
        return icon(context, "filter_model");
    }

    public static String getFilterOptionSmall(Context context) {
        return icon(context, "filter_option_small");
    }

    public static String getFilterOptionNormal(Context context) {
        return icon(context, "filter_option_normal");
    }

    public static String getBottomSheetCar(Context context) {
        return icon(context, "bottom_sheet_car");
    }

    public static String getListCar(Context context) {
        return icon(context, "list_car");
    }

    public static String getSelectedCar(Context context) {
        return icon(context, "selected_car");
    }

    public static String getUnselectedCar(Context context) {
        return icon(context, "unselected_car");
    }
}
