/*
 * Abstract BaseEntity subclass that adds only a public int sizeHint.
 */
package app.map;

public abstract class AbstractEntry extends BaseEntity {

	public int sizeHint;
}
