package app.map;

import java.util.TreeMap;

public class TreeMapFactory implements ObjectFactory {

    public TreeMapFactory(ConfigSource2 config) {
    }

    /**
     * Each call returns a new empty TreeMap, so callers never share one instance.
     */
    @Override
    public Object create() {
        return new TreeMap<>();
    }
}
