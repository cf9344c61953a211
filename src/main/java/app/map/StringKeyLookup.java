/*
 * Declares one lookup from a string key to an object.
 */
package app.map;

public interface StringKeyLookup {
  Object lookup(String s);
}
