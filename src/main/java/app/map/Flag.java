/*
 * Pairs a flag's name with its default value; the four final subclasses fix the value type to
 * Boolean, String, Long or Integer, boxing the primitive default each constructor takes.
 */
package app.map;

/** A named flag with its default value (the flag library's own is not served). */
public abstract class Flag<V> {
    public final String name;
    public final V defaultValue;

    /**
     * Both fields are final, so a flag's name and default never change once it is built.
     */
    public Flag(String name, V defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}

final class BooleanFlag extends Flag<Boolean> {
    BooleanFlag(String name, boolean defaultValue) {
        super(name, defaultValue);
    }
}

final class StringFlag extends Flag<String> {
    StringFlag(String name, String defaultValue) {
        super(name, defaultValue);
    }
}

final class LongFlag extends Flag<Long> {
    LongFlag(String name, long defaultValue) {
        super(name, defaultValue);
    }
}

final class IntFlag extends Flag<Integer> {
    IntFlag(String name, int defaultValue) {
        super(name, defaultValue);
    }
}
