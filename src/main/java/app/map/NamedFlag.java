/*
 * Immutable pair of a flag's name and its boolean value.
 */
package app.map;

public final class NamedFlag {
    public final String name;
    public final boolean value;

    public NamedFlag(String name, boolean value) {
        this.name = name;
        this.value = value;
    }
}
