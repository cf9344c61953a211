/*
 * Read-only iterator over exactly one element. The first call to next returns the element and sets
 * consumed; after that, hasNext is false and next throws NoSuchElementException. A null element is
 * returned like any other value.
 */
package app.map;

import com.google.common.collect.UnmodifiableIterator;

import java.util.NoSuchElementException;

public final class SingleElementIterator extends UnmodifiableIterator {
    public boolean consumed;
    public final Object element;

    public SingleElementIterator(Object element) {
        this.element = element;
    }

    @Override
    public boolean hasNext() {
        return !this.consumed;
    }

    @Override
    public Object next() {
        if (this.consumed) {
            throw new NoSuchElementException();
        }
        this.consumed = true;
        return this.element;
    }
}
