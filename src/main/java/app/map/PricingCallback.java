/*
 * Fills the trip sheet's price text when a pricing arrives. The first driving price charged by the
 * minute is formatted in the currency of the city held in SelectedCityStore and shown with the
 * short minute unit, and the fragment is then asked to show the default price beside it. A failed
 * request hides the price area.
 */
package app.map;

import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.fragments.BottomSheetTripFragment;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgCity;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgPricing;
import com.melrivio.carshare.sdk.model.vlg.VlgPricingInfo;
import com.melrivio.carshare.sdk.model.vlg.VlgUnitPrice;
import com.melrivio.carshare.sdk.model.vlg.VlgUnitPriceEnum;

import java.text.NumberFormat;
import java.util.Currency;

/** The trip sheet's price: the pricing's price a minute in the city's currency, and the struck default price. */
public class PricingCallback implements ApiCallback<VlgPricing> {
    public final BottomSheetTripFragment fragment;
    public final String pricingId;
    public final VlgPricingInfo pricingInfo;

    public PricingCallback(BottomSheetTripFragment fragment, String pricingId, VlgPricingInfo pricingInfo) {
        this.fragment = fragment;
        this.pricingId = pricingId;
        this.pricingInfo = pricingInfo;
    }

    @Override
    public void onSuccess(VlgPricing pricing) {
        VlgCity city = MelrivioSdkManager.Cities_Mgr.getCityFromId(SelectedCityStore.INSTANCE.getCityId());
        // Nothing is shown when the fragment has no context, the pricing or city is missing, or
        // there are no driving prices; a pricing with no per-minute price also leaves the text as
        // it was.
        if (fragment.getContext() == null || pricing == null || city == null || pricing.getDrivingPrice() == null) return;
        NumberFormat format = CurrencyFormats.getCurrencyFormat(fragment.getContext());
        // The currency comes from the city, so an amount shows in that city's currency whatever
        // the device locale.
        format.setCurrency(Currency.getInstance(city.getCurrencyCode()));
        for (VlgUnitPrice unitPrice : pricing.getDrivingPrice()) {
            if (unitPrice.getUnit() == VlgUnitPriceEnum.MINUTE) {
                fragment.vehiclePricingText.setText(format.format(unitPrice.getPrice()) + " / " + fragment.getString(R.string.Unit_minute_short));
                fragment.showDefaultPrice(pricingInfo, unitPrice.getPrice());
                return;
            }
        }
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
        fragment.priceLayout.setVisibility(android.view.View.GONE);
    }
}
