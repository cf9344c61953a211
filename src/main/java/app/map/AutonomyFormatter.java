package app.map;

import com.melrivio.carshare.config.BuildConfigurationUtils;

import java.util.Locale;

/** Distances and ranges in the configured system: kilometres (metres under one) or miles. */
public final class AutonomyFormatter {
    static final double METERS_PER_MILE = 1609.344;

    private AutonomyFormatter() {
    }

    private static boolean imperial() {
        return "imperial".equalsIgnoreCase(BuildConfigurationUtils.getConfiguration().getUi().getDistanceSystem());
    }

    /** The distance as a number in the configured unit, km or miles, with one decimal. */
    public static String format(int meters) {
        return String.format(Locale.US, "%.1f", imperial() ? meters / METERS_PER_MILE : meters / 1000d);
    }

    /** The distance to show, no less than minMeters. */
    public static String format(double meters, double minMeters) {
        double shown = Math.max(meters, minMeters);
        if (imperial()) return String.format(Locale.getDefault(), "%.1f mi", shown / METERS_PER_MILE);
        if (shown < 1000) return String.format(Locale.getDefault(), "%d m", Math.round(shown));
        return String.format(Locale.getDefault(), "%.1f km", shown / 1000);
    }
}
