/*
 * Receives notices when ranges of positions are inserted or removed.
 */
package app.map;

public interface RangeListener {
    void onRangeInserted(int from, int to);

    void onRangeRemoved(int from, int count);
}
