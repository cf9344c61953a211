package app.map;

import java.util.LinkedHashMap;
import java.util.Map;

/** The extensions that a message holds, by field (protobuf keeps its own set to its package). */
public class ExtensionSet<T extends ExtensionField<T>> {
    public final Map<T, Object> fields = new LinkedHashMap<>();
}
