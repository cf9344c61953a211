/*
 * Sends one analytics event, per listener instance, the first time the user drags the damage list.
 */
package app.map;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrivio.carshare.damage.DamageReportFragment;

/** Counts, once per report screen, that the user scrolled through the area's damages. */
public class DamageListScrollListener extends RecyclerView.OnScrollListener {
    private final DamageReportFragment fragment;
    private boolean tracked;

    public DamageListScrollListener(DamageReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Only a finger drag counts, not settling or programmatic scrolls; the isAdded check skips
        // the event while the fragment is not attached.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !tracked && fragment.isAdded()) {
            tracked = true;
            AppUtils.trackAnalyticsEvent("damage_report", "dr_list_scrolled", null);
        }
    }
}
