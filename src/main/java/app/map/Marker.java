/*
 * Empty interface: implementing types gain no methods from it.
 */
package app.map;

public interface Marker {
}
