/*
 * Declares an empty, final generic type with two type parameters and no members.
 */
package app.map;

public final class KeyValuePair<K, V> {
}
