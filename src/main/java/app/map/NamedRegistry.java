package app.map;

import java.util.LinkedHashMap;
import java.util.Map;

/** Values kept under names, the registry itself named (the library it comes from is not known). */
public class NamedRegistry<T> {
    public final String name;
    public final Map<String, T> entries = new LinkedHashMap<>();

    public NamedRegistry(String name) {
        this.name = name;
    }
}
