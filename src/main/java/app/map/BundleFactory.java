package app.map;

import android.os.Bundle;

/** Builds dialog arguments from key and value pairs, and joins strings. */
public final class BundleFactory {
    private BundleFactory() {
    }

    /** A bundle of key, value, key, value...; the values are booleans, ints or strings. */
    public static Bundle createBundle(Object... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer) bundle.putInt(key, (Integer) value);
            else bundle.putString(key, value == null ? null : value.toString());
        }
        return bundle;
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) builder.append(part);
        return builder.toString();
    }

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }
}
