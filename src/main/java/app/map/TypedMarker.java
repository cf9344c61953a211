/*
 * Marker subtype that carries a type parameter T and adds no members.
 */
package app.map;

public interface TypedMarker<T> extends Marker {
}
