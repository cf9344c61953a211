/*
 * Empty class with no fields and no behaviour.
 */
package app.map;

public class Placeholder2 {
}
