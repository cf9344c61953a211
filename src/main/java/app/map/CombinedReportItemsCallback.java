/*
 * Handles the load of the report's combined items for the damage report screen. Success stores
 * them on the fragment, hides the list's loading view and clicks the first area marker; failure
 * only hides the loading view. Both do nothing once the fragment is detached.
 */
package app.map;

import android.view.View;

import com.melrivio.carshare.damage.DamageReportFragment;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.reporting.model.vlg.VlgCombinedReportItems;

/** The report's damages and the vehicle's earlier ones are loaded: the first area is selected once its marker is placed. */
public class CombinedReportItemsCallback implements ApiCallback<VlgCombinedReportItems> {
    private final DamageReportFragment fragment;

    public CombinedReportItemsCallback(DamageReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(VlgCombinedReportItems items) {
        if (!fragment.isAdded()) return;
        fragment.combinedItems = items;
        fragment.loadingRecyclerview.setVisibility(View.GONE);
        // The click selects the first area as a tap would; if no marker has been placed yet,
        // nothing is selected.
        if (!fragment.damageImageViews.isEmpty()) fragment.damageImageViews.get(0).performClick();
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
        if (fragment.isAdded()) fragment.loadingRecyclerview.setVisibility(View.GONE);
    }
}
