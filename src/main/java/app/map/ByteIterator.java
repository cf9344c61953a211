/*
 * Iterator over boxed Byte values that adds no members of its own to Iterator.
 */
package app.map;

import java.util.Iterator;

public interface ByteIterator extends Iterator<Byte> {
}
