package app.map;

import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgPricing;

/** The default pricing is loaded (or is missing): the fragment then loads its own pricing to compare. */
public class PricingLoadCallback implements ApiCallback<VlgPricing> {
    private final PricingDetailsFragment fragment;

    public PricingLoadCallback(PricingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(VlgPricing defaultPricing) {
        PricingDetailsFragment.onDefaultPricingLoaded(fragment, defaultPricing);
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
        PricingDetailsFragment.onDefaultPricingLoaded(fragment, null);
    }
}
