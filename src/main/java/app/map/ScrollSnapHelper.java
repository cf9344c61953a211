package app.map;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base class that snaps a RecyclerView to a target view after scrolling stops. Subclasses choose
 * the view and the distance.
 */
public abstract class ScrollSnapHelper extends RecyclerView.OnFlingListener {

	public ScrollSnapHelper() { }
	
	/**
	 * Snaps to the target view once a scroll has come to rest.
	 */
	public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

		public boolean scrolled = false;
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			// The snap's own scroll sets scrolled again, so one more snapToTarget follows, and it
			// stops there because the distance is zero.
			if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
				scrolled = false;
				snapToTarget();
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			if (dx != 0 || dy != 0)
				scrolled = true;
		}
	};

	public RecyclerView recyclerView;
	public Scroller scroller;

	/**
	 * Attaches the {@link RecyclerView} to this helper, or detaches the current one when
	 * {@code null} is passed. Attaching the same {@link RecyclerView} again does nothing.
	 *
	 * @param recyclerView
	 *            The RecyclerView instance to attach, or {@code null}.
	 *
	 * @throws IllegalStateException
	 *             if the RecyclerView already has a fling listener.
	 */
	public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
		if (this.recyclerView == recyclerView) {
			return; // nothing to do
		}
		if (this.recyclerView != null) {
			// The previous RecyclerView loses this helper's listeners before the new one is
			// stored.
			this.recyclerView.removeOnScrollListener(scrollListener);
			this.recyclerView.setOnFlingListener(null);
		}
		this.recyclerView = recyclerView;
		if (this.recyclerView != null) {
			if (this.recyclerView.getOnFlingListener() != null) {
				throw new IllegalStateException("An instance of OnFlingListener already set.");
			}
			this.recyclerView.addOnScrollListener(scrollListener);
			this.recyclerView.setOnFlingListener(this);
			scroller = new Scroller(recyclerView.getContext(), new DecelerateInterpolator());
			// Snaps at once, so a newly attached list starts aligned.
			snapToTarget();
		}
	}

	/**
	 * Scrolls the attached RecyclerView by the distance left to the snap view's target.
	 */
	public void snapToTarget() {
		if (recyclerView == null) {
			return; // nothing to do
		}
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager == null) {
			return;
		}

		View snapView = findSnapView(layoutManager);
		if (snapView == null) {
			return;
		}
		int[] snapDistance = calculateDistanceToFinalSnap(layoutManager, snapView);
		// A distance of zero on both axes means the view is already aligned.
		if (snapDistance[0] != 0 || snapDistance[1] != 0) {
			recyclerView.smoothScrollBy(snapDistance[0], snapDistance[1]);
		}
	}

	/**
	 * Creates the scroller that animates to the snap position, or returns {@code null}
	 * if the layout manager cannot provide scroll vectors.
	 */
	@Deprecated
	public LinearSmoothScroller createSmoothScroller(RecyclerView.LayoutManager layoutManager) {
		if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
			return null;
		}
		return new LinearSmoothScroller(recyclerView.getContext()) {
			@Override
			public void onTargetFound(View view, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
				if (ScrollSnapHelper.this.recyclerView == null) {
					return;
				}

				RecyclerView.LayoutManager layoutManager = ScrollSnapHelper.this.recyclerView.getLayoutManager();
				int[] snapDistances = calculateDistanceToFinalSnap(layoutManager, view);
				final int dx = snapDistances[0];
				final int dy = snapDistances[1];
				// The duration is based on the larger of the two axis distances.
				final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
				// A zero duration leaves the action unchanged.
				if (time > 0) {
					action.update(dx, dy, time, mDecelerateInterpolator);
				}
			}

			@Override
			public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) { 
				// 100 ms per inch; at 400 dpi that is 0.25 ms per pixel.
				return 100f / displayMetrics.densityDpi; 
			}

		};
	}

	/**
	 * Must return {dx, dy}; both entries are read.
	 */
	public abstract int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView);

	/**
	 * Returns the view to snap to, or {@code null} if there is none.
	 *
	 * @param layoutManager The layout manager of the attached {@link RecyclerView}.
	 * @return The snap View.
	 */
	public abstract View findSnapView(RecyclerView.LayoutManager layoutManager);

	/**
	 * Returns the target position for the given velocities.
	 * 
	 * @param layoutManager  The layout manager of the attached {@link RecyclerView}.
	 * @param velocityX      The velocity on the x axis.
	 * @param velocityY      The velocity on the y axis.
	 */
	public abstract int findTargetPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY);
}
