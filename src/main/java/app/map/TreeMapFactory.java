/*
 * Gives Gson an object constructor that returns a new, empty TreeMap on every construct call and
 * ignores its config argument.
 */
package app.map;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.util.TreeMap;

public class TreeMapFactory implements ObjectConstructor {

    public TreeMapFactory(ConstructorConstructor config) {
    }

    @Override
    public Object construct() {
        return new TreeMap<>();
    }
}
