/*
 * Answers RecyclerView's orientation-helper queries along the vertical axis. Start and end map to
 * top and bottom, the main measurement is the height, and the other measurement is the width.
 * Decorated positions and sizes include each child's margins. Transformed bounds come from the
 * layout manager's bounding box, written into the shared tmpRect.
 */
package app.map;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The vertical side of the orientation helper (RecyclerView's own are anonymous classes): measures along the height. */
public class VerticalOrientationHelper extends OrientationHelper {
    public VerticalOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager, null);
    }

    @Override
    public int getEnd() {
        return layoutManager.getHeight();
    }

    @Override
    public int getEndAfterPadding() {
        // For example, a height of 1000 with bottom padding of 40 gives an end of 960.
        return layoutManager.getHeight() - layoutManager.getPaddingBottom();
    }

    @Override
    public int getEndPadding() {
        return layoutManager.getPaddingBottom();
    }

    @Override
    public int getDecoratedEnd(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The margin is added to the decorated bottom, so the child's end lies below its bottom
        // margin.
        return layoutManager.getDecoratedBottom(view) + params.bottomMargin;
    }

    @Override
    public int getTransformedEndWithDecoration(View view) {
        // The box includes decorations, and tmpRect is reused on every call, so its value holds
        // only until the next one.
        layoutManager.getTransformedBoundingBox(view, true, tmpRect);
        return tmpRect.bottom;
    }

    @Override
    public int getStart() {
        return 0;
    }

    @Override
    public int getStartAfterPadding() {
        return layoutManager.getPaddingTop();
    }

    @Override
    public int getDecoratedStart(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The margin is subtracted from the decorated top, so the child's start lies above its top
        // margin.
        return layoutManager.getDecoratedTop(view) - params.topMargin;
    }

    @Override
    public int getTransformedStartWithDecoration(View view) {
        layoutManager.getTransformedBoundingBox(view, true, tmpRect);
        return tmpRect.top;
    }

    @Override
    public int getTotalSpace() {
        // For example, a height of 1000 with top padding of 24 and bottom padding of 40 leaves
        // 936.
        return layoutManager.getHeight() - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom();
    }

    @Override
    public void offsetChildren(int amount) {
        layoutManager.offsetChildrenVertical(amount);
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The decorated height plus both vertical margins, such as 100 + 8 + 8 = 116.
        return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
    }

    @Override
    public int getDecoratedMeasurementInOther(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The cross-axis size is the decorated width plus the left and right margins.
        return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
    }

    @Override
    public int getMode() {
        // Returns the mode of the height measure spec the layout manager was given.
        return layoutManager.getHeightMode();
    }
}
