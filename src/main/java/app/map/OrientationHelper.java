/*
 * Abstracts layout measurements along one axis of a RecyclerView layout manager. Layout code can
 * ask for start, end, padding, decorated sizes and total space without checking orientation.
 * createOrientationHelper picks the horizontal or vertical subclass.
 */
package app.map;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OrientationHelper {
    public final RecyclerView.LayoutManager layoutManager;

    /**
     * Integer.MIN_VALUE is a sentinel meaning that no total has been recorded yet.
     */
    public int lastTotal = Integer.MIN_VALUE;

    public final Rect tmpRect = new Rect();

    public OrientationHelper(RecyclerView.LayoutManager layoutManager, HorizontalOrientationHelper horizontalHelper) {
        this.layoutManager = layoutManager;
    }

    public static OrientationHelper createOrientationHelper(
             RecyclerView.LayoutManager layoutManager, int orientation) {
        // 0 selects horizontal and 1 selects vertical; any other value throws
        // IllegalArgumentException.
        switch (orientation) {
            case 0:
                return new HorizontalOrientationHelper(layoutManager);
            case 1:
                return new VerticalOrientationHelper(layoutManager);
        }
        throw new IllegalArgumentException("invalid orientation");
    }

    public abstract int getEnd();

    public abstract int getEndAfterPadding();

    public abstract int getEndPadding();

    public abstract int getDecoratedEnd( View view);

    public abstract int getTransformedEndWithDecoration( View view);

    public abstract int getStart();

    public abstract int getStartAfterPadding();

    public abstract int getDecoratedStart( View view);

    public abstract int getTransformedStartWithDecoration( View view);

    public abstract int getTotalSpace();

    public abstract void offsetChildren(int amount);

    public abstract int getDecoratedMeasurement( View view);

    public abstract int getDecoratedMeasurementInOther( View view);

    public int getTotalSpaceChange() {
        // With no recorded total the change is 0. Otherwise, for example, lastTotal 1000 and
        // getTotalSpace 1200 give 200.
        return Integer.MIN_VALUE == lastTotal ? 0 : getTotalSpace() - lastTotal;
    }

    public abstract int getMode();
}
