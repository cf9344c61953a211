/*
 * Shows a list of price rows for one pricing, each row optionally paired with the higher price
 * from a default pricing. onCreate reads the pricing ids, currency code and distance system from
 * the arguments. onCreateView inflates the list, creates an empty items list and requests the
 * default pricing. fetchPricing then requests the shown pricing. On success, buildPricingItems
 * appends headers and rows in this order: fees, driving, stopover, packages, booking. It sets the
 * adapter only if rows exist. Request failures are ignored, so the list stays empty.
 */
package app.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgOverMileage;
import com.melrivio.carshare.sdk.model.vlg.VlgPricing;
import com.melrivio.carshare.sdk.model.vlg.VlgPricingPackage;
import com.melrivio.carshare.sdk.model.vlg.VlgUnitPrice;
import com.melrivio.carshare.sdk.model.vlg.VlgUnlockFee;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class PricingDetailsFragment extends Fragment {
    public ListView listView;
    /**
     * Created in onCreateView and filled in display order by buildPricingItems and
     * addPriceSection.
     */
    public ArrayList<PricingItem> items;
    public PricingAdapter adapter;
    public String pricingId;
    public String defaultPricingId;
    /**
     * Currency code passed to Currency.getInstance; a null code throws NullPointerException and an
     * unknown one throws IllegalArgumentException.
     */
    public String currency;
    /**
     * Matched case-insensitively against "imperial" to switch to miles; any other non-null value
     * keeps kilometres.
     */
    public String distanceSystem;

    public PricingDetailsFragment() {}

    /**
     * Static entry point that starts the second request only once the default pricing is known.
     */
    public static void onDefaultPricingLoaded(PricingDetailsFragment fragment, VlgPricing defaultPricing) {
        fragment.fetchPricing(defaultPricing);
    }
    
    public final void fetchPricing(final VlgPricing defaultPricing) {
        // The default pricing is captured by the callback so both pricings reach buildPricingItems
        // together.
        MelrivioSdkManager.Api_Mgr.getPricingById(pricingId, new ApiCallback<VlgPricing>() {
            @Override
            public void onSuccess(VlgPricing pricing)
            {
                buildPricingItems(PricingDetailsFragment.this, pricing, defaultPricing);
            }

            @Override
            public void onFailure(VlgErrorsEnum vlgErrorsEnum)
            {
            }
        });
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all four fields stay null.
        if (getArguments() != null) {
            this.pricingId = getArguments().getString("pricing_id");
            this.defaultPricingId = getArguments().getString("default_pricing_id");
            this.currency = getArguments().getString("pricing_currency");
            this.distanceSystem = getArguments().getString("distance_system");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // returns the view itself.
        View rootView = inflater.inflate(R.layout.fragment_prices, container, false);

        this.listView = rootView.findViewById(R.id.pricingListView);
        this.items = new ArrayList<>();

        // The default pricing is requested first; fetchPricing later receives it as the baseline
        // for comparison prices.
        MelrivioSdkManager.Api_Mgr.getPricingById(defaultPricingId, new PricingLoadCallback(this));

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public static void buildPricingItems(PricingDetailsFragment fragment, final VlgPricing pricing, final VlgPricing defaultPricing) {
        String distanceString = "km";
        NumberFormat format = CurrencyFormats.getCurrencyFormat(fragment.getContext());
        format.setCurrency(Currency.getInstance(fragment.currency));
        // Fraction digits are fixed to the currency's default; with 2 digits, 0.5 is formatted as
        // 0.50 in the locale's currency style.
        format.setMinimumFractionDigits(Currency.getInstance(fragment.currency).getDefaultFractionDigits());
        format.setMaximumFractionDigits(Currency.getInstance(fragment.currency).getDefaultFractionDigits());
        // Converts kilometres to miles: 1 km is 0.6213711922 mi. It stays 1 for any system other
        // than imperial.
        Double distanceFactor = 1.;
        if(fragment.distanceSystem.equalsIgnoreCase("imperial")) {
            distanceString = "mi";
            distanceFactor = 0.6213711922;
        }
        
        VlgUnlockFee unlockFee = pricing.getUnlockFee();
        VlgOverMileage overMileage = pricing.getOverMileage();

        if(null != unlockFee || null != overMileage) {
            HeaderItem header = new HeaderItem();
            header.title = fragment.getString(R.string.Pricing_details_fees_header);
            fragment.items.add(header);
            
            if(null != unlockFee) {
                if(null != unlockFee.getPrice()) {
                    String defaultPrice = null;
                    // A default price is shown only when the current price is strictly lower;
                    // equal or higher leaves it null. Example: an unlock fee of 0.50 against a
                    // default of 1.00 shows 1.00 beside it.
                    if(defaultPricing != null &&
                            defaultPricing.getUnlockFee() != null &&
                            !(unlockFee.getPrice() >= defaultPricing.getUnlockFee().getPrice())) {
                        defaultPrice = format.format(defaultPricing.getUnlockFee()
                                .getPrice());
                    }
                    PriceItem item = new PriceItem();;
                    item.setValues(fragment.getString(R.string.Pricing_details_fees_firstUnlock),
                            format.format(unlockFee.getPrice()), defaultPrice, PricingItem
                                    .SectionType.Fees);
                    fragment.items.add(item);
                }
            }
            if(null != overMileage) {
                PriceItem item = new PriceItem();;
                String price = null;
                if(defaultPricing != null &&
                        defaultPricing.getOverMileage() != null &&
                        !(overMileage.getPricePerUnit() >= defaultPricing.getOverMileage().getPricePerUnit())) {
                    // Dividing a per-km price by the factor gives a per-mile price: 0.20 per km
                    // becomes about 0.32 per mile.
                    price = format.format(defaultPricing.getOverMileage()
                            .getPricePerUnit().doubleValue() / distanceFactor);
                }
                // The included distance is converted and rounded to whole units, then cast to
                // float for the format string. Example: 100 km becomes 62.0 mi.
                item.setValues(String.format(fragment.getString(R.string.Pricing_details_fees_extraDistance),
                                    distanceString, (float) Math.round(overMileage.getDistanceIncluded() * distanceFactor), distanceString),
                        format.format(overMileage.getPricePerUnit().doubleValue() / distanceFactor),
                        price, PricingItem.SectionType.Fees);
                fragment.items.add(item);
            }
        }
        // Driving and stopover rows are built by addPriceSection. The default list is passed only
        // when the default pricing exists and has one.
        fragment.addPriceSection(fragment.getString(R.string.Pricing_details_driving_header), PricingItem
                .SectionType.Driving, format, pricing.getDrivingPrice(), (defaultPricing != null &&
                defaultPricing.getDrivingPrice() != null) ? defaultPricing.getDrivingPrice() : null);
        fragment.addPriceSection(fragment.getString(R.string.Pricing_details_stopover_header), PricingItem
                .SectionType.StopOver, format, pricing.getStopoverPrice(), (defaultPricing != null &&
                defaultPricing.getStopoverPrice() != null) ? defaultPricing.getStopoverPrice() : null);

        // Packages
        List<VlgPricingPackage> packages = pricing.getPackages();
        String packagesTitle = fragment.getString(R.string.Pricing_details_packages_header);
        if(null != packages && packages.size() > 0) {
            // Sorts the pricing's own list in place by ascending duration.
            Collections.sort(packages, (m1, m2) -> m1.getDuration().compareTo(m2.getDuration()));
            HeaderItem header = new HeaderItem();
            header.title = packagesTitle;
            for (VlgPricingPackage mapping : packages) {
                StringBuilder sb = new StringBuilder();
                Integer totalMinutes = mapping.getDuration();
                // Durations are in minutes, with 1440 per day. Example: 1530 gives 1 day, 90 left,
                // so 1 hour and 30 minutes. A zero duration yields an empty label.
                int days = (totalMinutes) / 1440;
                int hours = ((totalMinutes) % 1440) / 60;
                int minutes = ((totalMinutes) % 1440) % 60;
                if (days > 0) {
                    sb.append(days).append(" ");
                    if (days == 1) {
                        sb.append(fragment.getString(R.string.Unit_day_long));
                    } else {
                        sb.append(fragment.getString(R.string.Unit_day_plural_long));
                    }
                }
                if (hours > 0) {
                    if(sb.length() > 0)
                        sb.append(" ");
                    sb.append(hours).append(" ");
                    if (hours == 1) {
                        sb.append(fragment.getString(R.string.Unit_hour_long));
                    } else {
                        sb.append(fragment.getString(R.string.Unit_hour_plural_long));
                    }
                }
                if (minutes > 0) {
                    if(sb.length() > 0)
                        sb.append(" ");
                    sb.append(minutes).append(" ");
                    if (minutes == 1) {
                        sb.append(fragment.getString(R.string.Unit_minute_long));
                    } else {
                        sb.append(fragment.getString(R.string.Unit_minute_plural_long));
                    }
                }

                // The header is added just before the first package row and then nulled, so it
                // appears once.
                if(null != header) {
                    fragment.items.add(header);
                    header = null;
                }

                PriceItem item =  new PriceItem();;
                // Package rows never show a default price.
                item.setValues(sb.toString(), format.format(mapping.getPrice()), null, PricingItem
                        .SectionType.Packages);
                fragment.items.add(item);
            }
        }
        fragment.addPriceSection(fragment.getString(R.string.Pricing_details_booking_header), PricingItem
                .SectionType.Booking, format, pricing.getBookingPrice(), (defaultPricing != null &&
                defaultPricing.getBookingPrice() != null) ? defaultPricing.getBookingPrice() : null);
        // When no row was added the list keeps no adapter.
        if(fragment.items.size() > 0) {
            fragment.adapter = new PricingAdapter(fragment.getContext(), fragment.items);
            fragment.listView.setAdapter(fragment.adapter);
        }
    }
    /**
     * Appends one section to items. listA holds the shown prices and listB the default ones. listA
     * is sorted in place by the unit's enum order, and a row is made only for a priced entry whose
     * unit is minute, first hour, hour or day.
     */
    public final void addPriceSection(String headerTitle, PricingItem.SectionType type, NumberFormat format, List<VlgUnitPrice> listA, List<VlgUnitPrice> listB) {
        if(null != listA && listA.size() > 0) {
            Collections.sort(listA, (m1, m2) -> m1.getUnit().compareTo(m2.getUnit()));
            HeaderItem header = new HeaderItem();
            header.title = headerTitle;
            for (VlgUnitPrice mapping : listA) {
                // Skipped before the header step, so the header only appears if at least one row
                // survives.
                if (null == mapping.getPrice()) continue;
                String unit;
                // Other units are skipped.
                switch (mapping.getUnit()) {
                    case MINUTE:
                        unit = getString(R.string.Pricing_details_period_perMinute);
                        break;
                    case FIRST_HOUR:
                        unit = getString(R.string.Pricing_details_period_firstHour);
                        break;
                    case HOUR:
                        unit = getString(R.string.Pricing_details_period_perHour);
                        break;
                    case DAY:
                        unit = getString(R.string.Pricing_details_period_perDay);
                        break;
                    default:
                        unit = null;
                        break;
                }

                if (null == unit) {
                    // We have a price for a not supported unit
                    continue;
                }

                // Adds the header lazily before the first kept row, once per section.
                if(null != header) {
                    items.add(header);
                    header = null;
                }
                String defaultPrice = null;
                // The first default entry with the same unit and a strictly higher price is shown.
                // Example: 0.25 per minute against a default of 0.30 shows 0.30.
                if(null != listB) {
                    for (VlgUnitPrice item : listB) {
                        if (mapping.getUnit().equals(item.getUnit()) && mapping.getPrice() < item.getPrice()) {
                            defaultPrice = format.format(item.getPrice());
                            break;
                        }
                    }
                }
                PriceItem item =  new PriceItem();
                item.setValues(unit, format.format(mapping.getPrice()), defaultPrice, type);
                items.add(item);
            }
        }
    }
}
