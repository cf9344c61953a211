/*
 * Measures views along a layout manager's x axis: start and end edges, padding, total space and
 * scrolling offsets. Sizes include decorations and margins, and the cross-axis size is taken from
 * the height.
 */
package app.map;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The horizontal side of the orientation helper (RecyclerView's own are anonymous classes): measures along the width. */
public class HorizontalOrientationHelper extends OrientationHelper {
    public HorizontalOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager, null);
    }

    @Override
    public int getEnd() {
        return layoutManager.getWidth();
    }

    @Override
    public int getEndAfterPadding() {
        return layoutManager.getWidth() - layoutManager.getPaddingRight();
    }

    @Override
    public int getEndPadding() {
        return layoutManager.getPaddingRight();
    }

    @Override
    public int getDecoratedEnd(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The end edge takes in decorations and the right margin: a view whose decorated right is
        // 300 with a 16 margin ends at 316.
        return layoutManager.getDecoratedRight(view) + params.rightMargin;
    }

    @Override
    public int getTransformedEndWithDecoration(View view) {
        // Uses the view's transformed bounding box with decoration insets, so translation or
        // rotation is counted; the box is written into the shared tmpRect.
        layoutManager.getTransformedBoundingBox(view, true, tmpRect);
        return tmpRect.right;
    }

    @Override
    public int getStart() {
        return 0;
    }

    @Override
    public int getStartAfterPadding() {
        return layoutManager.getPaddingLeft();
    }

    @Override
    public int getDecoratedStart(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The left margin is subtracted, so the start edge lies outside the margin, matching
        // getDecoratedEnd.
        return layoutManager.getDecoratedLeft(view) - params.leftMargin;
    }

    @Override
    public int getTransformedStartWithDecoration(View view) {
        layoutManager.getTransformedBoundingBox(view, true, tmpRect);
        return tmpRect.left;
    }

    @Override
    public int getTotalSpace() {
        // The room between the paddings: a width of 1080 with 24 on each side gives 1032.
        return layoutManager.getWidth() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight();
    }

    @Override
    public void offsetChildren(int amount) {
        // Positive amounts move the children to the right.
        layoutManager.offsetChildrenHorizontal(amount);
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The whole width a view takes: its decorated measured width plus both horizontal margins.
        return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
    }

    @Override
    public int getDecoratedMeasurementInOther(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The size across the scroll direction, taken from the decorated height plus the top and
        // bottom margins.
        return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
    }

    @Override
    public int getMode() {
        return layoutManager.getWidthMode();
    }
}
