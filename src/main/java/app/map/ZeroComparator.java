package app.map;

import java.util.Comparator;

/**
 * Returns a comparator that considers all elements equal.
 */
public final class ZeroComparator implements Comparator<Object> {
    @Override
    public int compare(Object o1, Object o2) {
        return 0;
    }
}
