/*
 * Shows the bottom-sheet card for one available vehicle and lets the user book it. restoreState
 * resolves the vehicle from the "id" argument and fetches its pricing. onViewCreated fills the
 * card, loads the icons and opens three subscriptions (active credential, location availability,
 * route results), and onDetach disposes them together. onViewCreated and onResume both stop early
 * while vehicle is null, so the vehicle has to be resolved by restoreState first. onBookClick
 * sends the booking request and turns a failure into a dialog; one error code runs
 * checkProfileStatus, which reloads the user and maps profile and service statuses to a
 * BookingFailureType that picks the dialog and the page its button opens.
 */
package com.melrivio.carshare.fragments;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.activities.PreAuthActivity;
import com.melrivio.carshare.activities.SignInActivity;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.dialog.CallSupportDialog;
import com.melrivio.carshare.dialog.CustomDialog;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.pricing.PricingListActivity;
import com.melrivio.carshare.profile.SelectProfileActivity;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgCity;
import com.melrivio.carshare.sdk.model.vlg.VlgCredentials;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgJourney;
import com.melrivio.carshare.sdk.model.vlg.VlgParking;
import com.melrivio.carshare.sdk.model.vlg.VlgPricing;
import com.melrivio.carshare.sdk.model.vlg.VlgPricingInfo;
import com.melrivio.carshare.sdk.model.vlg.VlgTaxRate;
import com.melrivio.carshare.sdk.model.vlg.VlgUnitPrice;
import com.melrivio.carshare.sdk.model.vlg.VlgUnitPriceEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgUser;
import com.melrivio.carshare.sdk.model.vlg.VlgUserProfile;
import com.melrivio.carshare.sdk.model.vlg.VlgUserService;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicle;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicleOption;
import com.melrivio.carshare.sdk.utils.CommonUtil;
import com.melrivio.carshare.sdk.utils.RemoteIconsPathUtils;

import java.text.NumberFormat;
import java.util.AbstractMap;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.map.LocationLookupListener;
import app.map.AppUtils;
import app.map.AutonomyFormatter;
import app.map.BuilderBase;
import app.map.BundleFactory;
import app.map.ConfirmDialog;
import app.map.CurrencyFormats;
import app.map.MapCameraManager;
import app.map.ProgressAnimation;
import app.map.SelectedCityStore;
import app.map.StringPool;
import app.map.TintSpan;
import app.map.UserCallback;
import app.map.UserProfileHelper;
import app.map.BaseActivity;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import io.reactivex.disposables.Disposable;
import app.map.BaseDialogFragment;
import androidx.core.content.ContextCompat;

/**
 * The behavior and latLng fields and setupBottomSheet used below are not declared here, so they
 * come from BottomSheetFragment. getLayoutResId and getPeekHeight override it to supply this
 * card's layout and its collapsed height.
 */
public final class BottomSheetVehicleFragment extends BottomSheetFragment {

    /**
     * Profile and service of the current booking attempt. onBookClick sets them before it sends
     * the request, and the failure path reads them later: checkProfileStatus receives them, and
     * the account-update URL built in showBookingFailure embeds them. When no profile selector
     * exists, selectedProfileId keeps its previous value, which is null at first.
     */
    public String selectedProfileId = null;
    public String selectedServiceId = null;

    /**
     * Decides which dialog a failed booking leads to. CallHelpDesk opens the call-support dialog.
     * UpdateAccountRegistration and ServiceUnregistered open the account-update page with the
     * profile and service ids, and UpdateAccountAccount opens the account page. DisplayMessage
     * shows the text with a single OK button. Unknown and None fall back to the generic
     * unknown-status message in checkProfileStatus.
     */
    public enum BookingFailureType {
        DisplayMessage,
        CallHelpDesk,
        UpdateAccountRegistration,
        UpdateAccountAccount,
        ServiceUnregistered,
        Unknown,
        None
    }

    /**
     * Card views, used from onViewCreated onward. The profile views are shown or hidden by
     * setProfileSelectorVisible and filled by updateProfileLabel, and the two button views are
     * reset on every resume.
     */
    public LinearLayout priceLayout;
    public TextView vehiclePricingText;
    public AppCompatImageView vehicleIcon;
    public AppCompatImageView vehicleEnergyTypeIcon;
    public TextView mBookVehicleBtn;
    public ProgressBar mProgress;
    public LinearLayout mContainer;
    public LinearLayout mProfileSelectorLayout;
    public ImageView mProfileIcon;
    public TextView mProfileName;
    public ImageView mProfileArrow;
    public TextView mProfileDesc;
    public View mDivider;
    public View discountBadge;
    public TextView defaultPriceText;
    public LinearLayout iconsLayout;
    public View priceInfoIcon;
    public View pendingButtonView;
    public View bookingButtonView;

    /**
     * Subscriptions opened in onViewCreated for route results, active-credential changes and
     * location availability. onDetach disposes all three in one call, and they stay null when
     * onViewCreated returned early because vehicle was missing.
     */
    public Disposable stateDisposable;
    public Disposable credentialDisposable;
    public Disposable locationDisposable;

    /**
     * Resolved in restoreState from the "id" argument among the available vehicles. When null,
     * onViewCreated and onResume return before touching any view.
     */
    public VlgVehicle vehicle;
    /**
     * Set only while a booking request is in flight. Both booking callbacks cancel it and clear
     * the field, except on the CODE_1202 path.
     */
    public Animation progressAnimation;
    /**
     * Created in setupProfiles from the current user, so it stays null for an anonymous user or
     * until the user has been loaded. onBookClick and onActivityResult check for null before using
     * it.
     */
    public UserProfileHelper profileSelector;

    /**
     * Adds no members of its own; all building behaviour comes from BuilderBase.Builder.
     */
    public static final class VehicleBuilder extends BuilderBase.Builder<VehicleBuilder> {
    }

    /**
     * Reads the vehicle id and the shouldBeBooked flag, then asks the SDK for the pricing of the
     * vehicle's pricing id. The card's price row is filled only in the asynchronous success
     * callback. The automatic booking requested by shouldBeBooked is also started only from there,
     * so with no pricing id, or when the pricing call fails, no booking is started here.
     */
    @Override
    public final void restoreState(Bundle args) {
        if (args != null) {
            AppUtils.requireNonNull(args.getString("id", null));
            AppUtils.requireNonNull(args.getBoolean("shouldBeBooked", false));
            vehicle = MelrivioSdkManager.Vehicles_Mgr.getAvailableVehicleFromId(args.getString("id", null));
            boolean shouldBeBooked = args.getBoolean("shouldBeBooked");

            // The vehicle is no longer among the available ones: latLng and pricing are left
            // untouched, and the view setup will bail out as well.
            if (vehicle == null) return;

            // Stores the vehicle position in the inherited latLng field.
            latLng = new LatLng(vehicle.getLat(), vehicle.getLon());

            final VlgPricingInfo pricingInfo = vehicle.getPricingInfo();
            // A pricing id is required for the lookup; pricingInfo is also captured for the
            // discount check and the click listener below.
            if (pricingInfo != null && pricingInfo.getPricingId() != null) {
                final String pricingId = pricingInfo.getPricingId();
                MelrivioSdkManager.Api_Mgr.getPricingById(pricingId, new ApiCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        VlgPricing pricing = (VlgPricing) data;
                        // The callback may run after the fragment was removed, so the view work
                        // needs both the pricing feature flag and an attached fragment; otherwise
                        // the row is hidden.
                        if (BuildConfigurationUtils.getConfiguration().getUi().getPricing().getEnabled() && getContext() != null && isAdded()) {
                            priceLayout.setVisibility(View.VISIBLE);

                            if (pricing != null) {
                                // The currency comes from the selected city, not from the vehicle.
                                // With no city the row stays visible but its text is left as it
                                // is.
                                VlgCity city = MelrivioSdkManager.Cities_Mgr.getCityFromId(SelectedCityStore.INSTANCE.getCityId());
                                if (city != null) {

                                    NumberFormat fmt = CurrencyFormats.getCurrencyFormat(getContext());
                                    final String currencyCode = city.getCurrencyCode();
                                    // Returning here leaves the whole callback, so the
                                    // shouldBeBooked step at its end is skipped as well.
                                    if (currencyCode == null) return;

                                    // Currency.getInstance throws IllegalArgumentException for a
                                    // code that is not ISO 4217. Pinning both fraction-digit
                                    // limits to the currency default gives, for example, two
                                    // decimals for EUR (0.3 prints as 0.30) and none for JPY.
                                    fmt.setCurrency(Currency.getInstance(currencyCode));
                                    fmt.setMinimumFractionDigits(Currency.getInstance(currencyCode).getDefaultFractionDigits());
                                    fmt.setMaximumFractionDigits(Currency.getInstance(currencyCode).getDefaultFractionDigits());

                                    // With pricing details enabled, the whole price row becomes a
                                    // button that opens the pricing list for this pricing id.
                                    if (BuildConfigurationUtils.getConfiguration().getUi().getPricing().getDetails()) {
                                        priceInfoIcon.setVisibility(View.VISIBLE);
                                        priceLayout.setOnClickListener((v) -> {
                                            Intent pricingIntent = new Intent(getContext(), PricingListActivity.class);
                                            pricingIntent.putExtra("pricingId", pricingId);
                                            // The default pricing id is passed only when discounts
                                            // are enabled, so the list screen can compare against
                                            // it.
                                            if (BuildConfigurationUtils.getConfiguration().getUi().getPricing().getDiscount()
                                                    && pricingInfo != null
                                                    && pricingInfo.getDefaultPricing() != null) {
                                                pricingIntent.putExtra("defaultPricingId", pricingInfo.getDefaultPricing());
                                            }
                                            pricingIntent.putExtra("currencyCode", currencyCode);
                                            // Only the first tax rate is used; its fraction is
                                            // scaled to a percentage for the format string, so a
                                            // rate of 0.2 is passed as 20.0. The included and
                                            // excluded wording follow isTaxIncluded.
                                            if (pricing.getTaxRates() != null && pricing.getTaxRates().size() > 0) {
                                                String vatText = getString(R.string.Pricing_detailsPage_vatExcluded_text);
                                                pricingIntent.putExtra("vatText", String.format(pricing.isTaxIncluded() ? getString(R.string.Pricing_detailsPage_vatIncluded_text) : vatText, ((VlgTaxRate) pricing.getTaxRates().get(0)).getPrice() * 100.0));
                                            }
                                            startActivity(pricingIntent, null);
                                        });
                                    }

                                    // Only the first MINUTE entry is displayed, for example 0.25
                                    // formatted as currency plus "/" and the short minute unit,
                                    // and that price is what the discount check compares against.
                                    // With no MINUTE entry the text stays as laid out and no
                                    // discount lookup is made.
                                    if (pricing.getDrivingPrice() != null) {
                                        for (VlgUnitPrice unitPrice : pricing.getDrivingPrice()) {
                                            if (unitPrice.getUnit() == VlgUnitPriceEnum.MINUTE) {
                                                vehiclePricingText.setText(fmt.format(unitPrice.getPrice()) + "/" + getString(R.string.Unit_minute_short));
                                                showDiscountedPrice(pricingInfo, unitPrice.getPrice());
                                                break;
                                            }
                                        }
                                    }

                                    // The badge only marks that a default pricing exists; the
                                    // struck-through price itself appears only if
                                    // showDiscountedPrice finds a higher default rate.
                                    if (BuildConfigurationUtils.getConfiguration().getUi().getPricing().getDiscount() && pricingInfo != null && pricingInfo.getDefaultPricing() != null) {
                                        discountBadge.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else priceLayout.setVisibility(View.GONE);

                        // The automatic booking waits for this point, after the price row has been
                        // filled.
                        if (shouldBeBooked) {
                            onBookClick();
                        }
                    }

                    // A failed pricing lookup is ignored: the row keeps its layout visibility and
                    // no automatic booking follows.
                    @Override
                    public void onFailure(VlgErrorsEnum res) {
                    }
                });
            }
        }
    }

    /**
     * Layout inflated for this card by the base fragment.
     */
    @Override
    public final int getLayoutResId() {
        return R.layout.bottom_sheet_vehicle;
    }

    /**
     * Fills the card from the resolved vehicle, wires the profile selector and the live distance
     * and route display, and loads the vehicle and option icons.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a vehicle nothing is bound or subscribed.
        if (vehicle == null) {
            return;
        }

        ButterKnife.bind(this, view);

        AppUtils.setTextOrHide((TextView) view.findViewById(android.R.id.title), vehicle.getPlate());
        // getModel is dereferenced directly here and for the energy type below, so the vehicle
        // must carry a model.
        AppUtils.setTextOrHide((TextView) view.findViewById(R.id.bottom_sheet_model_name), vehicle.getModel().getName());

        // Each of the three text views is filled by its own case; the loop only groups them.
        for (int i : new int[]{
                android.R.id.text1,     /* Distance from user */
                android.R.id.text2,     /* Energy level or autonomy */
                android.R.id.summary    /* Address */
        }) {
            final int id = i;
            switch (id) {
                case android.R.id.text1:
                    // Starts from the location-required text and replaces it only when a last
                    // location is known.
                    String distanceText = getString(R.string.TXT_GENERAL_LOCATION_REQUIRED);
                    if (MelrivioSdkManager.Locator_Mgr.isLocationAvailable()) {
                        Location userLocation = MelrivioSdkManager.Locator_Mgr.getLastLocation();
                        LatLng vehicleLatLng = new LatLng(vehicle.getLat(), vehicle.getLon());
                        LatLng userLatLng = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
                        double distance = vehicleLatLng.distanceTo(userLatLng); //in m
                        double minDistance = getResources().getInteger(R.integer.min_distance_meters);
                        // LatLng.distanceTo gives metres. Distances at or below the
                        // min_distance_meters resource show the processing text instead of a
                        // number: with a threshold of 100, 60 m shows processing and 850 m is
                        // formatted.
                        distanceText = distance > minDistance ? AutonomyFormatter.format(distance, minDistance) : getString(R.string.TXT_GENERAL_PROCESSING);
                    }
                    AppUtils.setTextOrHide((TextView) view.findViewById(i), distanceText);
                    break;
                case android.R.id.text2:
                    // With the autonomy feature, the energy level is treated as kilometres and
                    // converted to metres, so 42 becomes 42000 and is passed as both the distance
                    // and the threshold.
                    if (BuildConfigurationUtils.getConfiguration().getFeatures().getAutonomyInsteadOfEnergyLevel()) {
                        double energyLevel = Double.valueOf(vehicle.getEnergyLevel()) * 1000;  //in meters
                        String autonomy = AutonomyFormatter.format(energyLevel, energyLevel);
                        AppUtils.setTextOrHide((TextView) view.findViewById(i), autonomy);
                    } else
                        AppUtils.setTextOrHide((TextView) view.findViewById(i), TextUtils.concat(String.valueOf(vehicle.getEnergyLevel()), "%"));
                    break;
                case android.R.id.summary:
                    // The address is looked up asynchronously in the app's language, and the
                    // listener writes it into the summary view later, looked up again by the
                    // copied id.
                    AppUtils.startLocationLookup(new LatLng(vehicle.getLat(), vehicle.getLon()), getString(R.string.language), new LocationLookupListener() {
                        @Override
                        public void onAddress(String reversedAddress) {
                            AppUtils.setTextOrHide((TextView) view.findViewById(id), reversedAddress);
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        // Profile state is filled from the current user before the inherited sheet setup runs with
        // this context.
        refreshUser();
        setupBottomSheet(getContext());

        // Any change of the active credential, such as signing in or out while the card is open,
        // re-runs refreshUser so the profile selector follows it.
        credentialDisposable = MelrivioSdkManager.Credentials_Mgr.listenActiveCredential((cred) -> {
            refreshUser();
        });

        // When location becomes available, a route is requested to the parking that holds the
        // vehicle if there is one, otherwise to the vehicle itself. Losing location clears the
        // route, and the results arrive through the routes stream below.
        locationDisposable = MelrivioSdkManager.Locator_Mgr.listenLocationAvailable(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean available) throws Exception {
                if (available) {
                    final VlgParking parking = MelrivioSdkManager.Parkings_Mgr.getParkingFromVehicleId(vehicle.getId());
                    if (parking == null) {
                        MapCameraManager.INSTANCE.requestRoute(vehicle.getId());
                    } else {
                        MapCameraManager.INSTANCE.requestRoute(parking.getId());
                    }
                } else {
                    MapCameraManager.INSTANCE.clearRoute();
                }
            }
        });

        // Route results update views, so they are observed on the main thread.
        stateDisposable = MapCameraManager.INSTANCE.routes
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DirectionsResponse>() {
                    @Override
                    public void accept(DirectionsResponse state) throws Exception {
                        // A response code other than "Ok" falls back to the straight-line
                        // distance. Unlike the first fill above, it is passed to the formatter
                        // with the threshold and not replaced by the processing text.
                        if (!state.code().contentEquals("Ok")) {
                            String distanceText = getString(R.string.TXT_GENERAL_LOCATION_REQUIRED);
                            if (MelrivioSdkManager.Locator_Mgr.isLocationAvailable()) {
                                final Location myLocation = MelrivioSdkManager.Locator_Mgr.getLastLocation();
                                LatLng vehicleLatLng = new LatLng(vehicle.getLat(), vehicle.getLon());
                                LatLng userLatLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
                                double distance = vehicleLatLng.distanceTo(userLatLng); //in m
                                distanceText = AutonomyFormatter.format(distance, getResources().getInteger(R.integer.min_distance_meters));
                            }
                            AppUtils.setTextOrHide((TextView) getView().findViewById(android.R.id.text1), distanceText);
                        } else {
                            // reuse the thread's cached builder unless it is already in use
                            final StringPool.Slot slot = StringPool.LOCAL.get();
                            final StringBuilder sb;
                            // The pre-increment makes the first user of the slot see a count of 1
                            // and take the cached builder; any nested use gets a fresh builder of
                            // capacity 256.
                            if (1 == ++slot.useCount) {
                                sb = slot.builder;
                            } else {
                                sb = new StringBuilder(256);
                            }
                            // The text is built from the first route as "distance - minutes", for
                            // example "1.2 km - 5 min".
                            try {
                                final TextView dist = (TextView) getView().findViewById(android.R.id.text1);
                                // The first route's distance in metres is formatted into the view
                                // first, and that text is then read back as the start of the
                                // combined string.
                                dist.setText(AutonomyFormatter.format(state.routes().get(0).distance(), getResources().getInteger(R.integer.min_distance_meters)));
                                sb.append(StringPool.sanitize(dist.getText().toString()));
                                sb.append(" - ");
                                // tagPos marks where the minutes part begins, so only that part
                                // gets tinted.
                                final int tagPos = sb.length();
                                // Route duration is in seconds; intValue truncates, so 299 s gives
                                // 4.98 and then 4, which is used both to choose the plural form
                                // and as the shown number.
                                Double minute = state.routes().get(0).duration() / 60.0;
                                sb.append(getResources().getQuantityString(R.plurals.DA_MINUTES_ABBREVIATED, minute.intValue(), minute.intValue()));
                                Spannable span = new SpannableString(sb.toString());
                                // The span runs from tagPos to the end, and
                                // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing if text is
                                // inserted at either edge.
                                span.setSpan(new TintSpan(BottomSheetVehicleFragment.this, ContextCompat.getColor(getContext(), R.color.tint)), tagPos, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                AppUtils.setTextOrHide(dist, span);
                            } finally {
                                // Being in finally, release runs even when formatting throws, for
                                // example when routes is empty and get(0) fails.
                                StringPool.release(sb);
                            }
                        }
                    }
                });

        // Glide treats Integer.MIN_VALUE as the original image size. The icon URL is a format
        // template whose placeholder receives the bottom-sheet size path for this context.
        final RequestBuilder<Bitmap> call = Glide.with(getContext()).asBitmap().apply(RequestOptions.overrideOf(Integer.MIN_VALUE, Integer.MIN_VALUE)).apply(RequestOptions.placeholderOf(R.drawable.img_general_car));
        call.load(String.format(vehicle.getIconUrl(), RemoteIconsPathUtils.getBottomSheetCar(getContext())));
        call.into(vehicleIcon);

        // Picks the energy badge from the model's energy type.
        switch (vehicle.getModel().getEnergyType()) {
            case HYBRID:
                vehicleEnergyTypeIcon.setImageResource(R.drawable.img_general_hybrid);
                break;
            case PETROL:
                vehicleEnergyTypeIcon.setImageResource(R.drawable.img_general_petrol);
                break;
            case ELECTRIC:
                vehicleEnergyTypeIcon.setImageResource(R.drawable.img_general_electric);
                break;
            // Any other type, DIESEL included, falls back to the petrol image.
            default:
                vehicleEnergyTypeIcon.setImageResource(R.drawable.img_general_petrol);
                break;
        }

        // One image view per vehicle option is created and appended to iconsLayout in list order,
        // each loading its own size-specific URL with a placeholder.
        for (VlgVehicleOption option : vehicle.getOptions()) {
            final String url = String.format(option.getIconUrl(), RemoteIconsPathUtils.getFilterOptionSmall(getContext()));
            AppCompatImageView imageView = new AppCompatImageView(getContext());
            final RequestBuilder<Bitmap> requestBuilder = Glide.with(getContext()).asBitmap().apply(RequestOptions.overrideOf(Integer.MIN_VALUE, Integer.MIN_VALUE)).apply(RequestOptions.placeholderOf(R.drawable.default_placeholder));
            requestBuilder.load(url);
            requestBuilder.into(imageView);
            iconsLayout.addView(imageView);
        }
    }

    /**
     * Handles the result of SelectProfileActivity, started with request code 1 in setupProfiles.
     * The chosen id is used only when it is not empty, matches a profile of the current user and a
     * profile selector exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            final String profileId = data.getStringExtra("profile_id");
            if (!TextUtils.isEmpty(profileId)) {

                final List<VlgUserProfile> profiles = MelrivioSdkManager.Api_Mgr.getCurrentUser().getProfiles();
                VlgUserProfile selectedProfile = null;
                for (VlgUserProfile profile : profiles) {
                    if (profile.getId().equals(profileId)) {
                        selectedProfile = profile;
                        break;
                    }
                }

                if (selectedProfile != null && profileSelector != null) {
                    final String profId = selectedProfile.getId();
                    // commit writes the preference synchronously, so the stored "CurrentProfileId"
                    // is in place before the label is updated.
                    AppUtils.prefs.edit().putString("CurrentProfileId", profId).commit();
                    updateProfileLabel(selectedProfile);
                }

            }
        }
    }

    /**
     * An authenticated user with a cached user object goes straight to setupProfiles. Without a
     * cached user, the user is fetched and this fragment is handed to UserCallback. Anonymous
     * users get the selector hidden and the default peek height.
     */
    public final void refreshUser() {

        if (MelrivioSdkManager.Credentials_Mgr.isAuthenticatedUser()) {
            VlgUser user = MelrivioSdkManager.Api_Mgr.getCurrentUser();
            if (user != null) {
                setupProfiles(user);
            } else {
                MelrivioSdkManager.Api_Mgr.getUser(new UserCallback(this));
            }
        } else {
            setProfileSelectorVisible(false);
        }

    }

    /**
     * Builds the profile selector for the vehicle's service. It can be called from an asynchronous
     * user fetch, hence the isAdded guard. Only profiles that offer the vehicle's service count:
     * none hides the selector, and one or more fills it and picks a current profile.
     */
    public final void setupProfiles(VlgUser user) {

        if (!isAdded()) return;

        profileSelector = new UserProfileHelper(user);

        final List<VlgUserProfile> availableProfiles = profileSelector.getProfilesWithService(vehicle.getServiceId());

        if (availableProfiles == null || availableProfiles.isEmpty()) {
            // service is not enabled for user's profiles
            setProfileSelectorVisible(false);
        } else {
            // Even with eligible profiles, the selector is shown only when the
            // free-floating-for-business feature is on; the label and current profile are still
            // set up when it is hidden.
            if (!BuildConfigurationUtils.getConfiguration().getFeatures().getFreeFloatingForBusiness()) {
                setProfileSelectorVisible(false);
            } else {
                setProfileSelectorVisible(true);
            }

            // The arrow appears only when there is something to choose from, matching the click
            // handler below, which opens the chooser only for more than one profile.
            mProfileArrow.setVisibility(availableProfiles.size() > 1 ? View.VISIBLE : View.GONE);

            mProfileName.setOnClickListener(view -> {
                if (availableProfiles.size() > 1) {
                    Intent intent = new Intent(getActivity(), SelectProfileActivity.class);
                    intent.putExtra("service_id", vehicle.getServiceId());
                    // Request code 1 is what onActivityResult checks, and the custom slide
                    // animation runs through the options bundle.
                    startActivityForResult(intent, 1,
                            ActivityOptions.makeCustomAnimation(getContext(), R.anim.slide_from_bottom_to_top, R.anim.slide_from_top_to_bottom).toBundle());
                }
            });

            // Icon and arrow forward their clicks to the name, so all three share one handler.
            mProfileIcon.setOnClickListener(view -> mProfileName.performClick());

            mProfileArrow.setOnClickListener(view -> mProfileName.performClick());

            // When the service has no current profile yet, the first eligible profile becomes
            // current, so the label always shows one of availableProfiles.
            VlgUserProfile defaultProfile = profileSelector.getCurrentProfile(vehicle.getServiceId());
            if (defaultProfile == null) {
                final String profId = availableProfiles.get(0).getId();
                profileSelector.setCurrentProfileId(profId);
                defaultProfile = profileSelector.getCurrentProfile(vehicle.getServiceId());
            }
            updateProfileLabel(defaultProfile);

            // consume clicks on the profile selector so they don't reach the views behind it
            mProfileSelectorLayout.setOnClickListener(view -> {
            });
        }
    }

    /**
     * A "Business" type, matched ignoring case, shows its title with " : " followed by a
     * description; other types show the title alone and clear the description so old text does not
     * remain.
     */
    public final void updateProfileLabel(final VlgUserProfile selectedProfile) {
        if (selectedProfile.getType().equalsIgnoreCase("Business")) {
            mProfileName.setText(getString(AppUtils.getProfileTitleRes(selectedProfile)).concat(" : "));
            mProfileDesc.setText(AppUtils.getProfileDescription(getContext(), selectedProfile));
        } else {
            mProfileName.setText(AppUtils.getProfileTitleRes(selectedProfile));
            mProfileDesc.setText("");
        }
        mProfileIcon.setImageResource(selectedProfile.getType().equals("Business") ? R.drawable.img_multi_account_business : R.drawable.img_multi_account_personal);
    }

    /**
     * The peek height follows the selector: a larger fixed dimension while it is shown, otherwise
     * whatever getPeekHeight computes.
     */
    public final void setProfileSelectorVisible(boolean visible) {
        if (visible) {
            mProfileSelectorLayout.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
            behavior.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.vehicle_bottom_sheet_height_with_profile));
        } else {
            mProfileSelectorLayout.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            behavior.setPeekHeight(getPeekHeight());
        }
    }

    /**
     * Uses the larger of the fixed card height and the container's measured height. Before layout
     * the container height is 0, so the dimension wins; with a dimension of 200 px and a container
     * of 260 px, the peek is 260 px.
     */
    @Override
    public final int getPeekHeight() {
        if (mContainer != null) {
            return Math.max(getResources().getDimensionPixelSize(R.dimen.vehicle_bottom_sheet_height), mContainer.getHeight());
        }
        return getResources().getDimensionPixelSize(R.dimen.vehicle_bottom_sheet_height);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Each attach is reported as the vehicle card being opened.
        AppUtils.trackAnalyticsEvent("ui_action", "vehicle_card_opened", null);
    }

    @Override
    public final void onDetach() {
        // Disposing before super.onDetach stops the route, credential and location listeners once
        // the fragment leaves its activity.
        CommonUtil.dispose(stateDisposable, credentialDisposable, locationDisposable);
        super.onDetach();
    }

    /**
     * Records the profile and service for this attempt, then books for a signed-in user or sends
     * an anonymous user to sign-in. A visible progress bar means a request is already in flight,
     * and the tap is ignored.
     */
    public void onBookClick() {
        if (profileSelector != null) {
            final VlgUserProfile currentProfile = profileSelector.getCurrentProfile(vehicle.getServiceId());
            selectedProfileId = currentProfile != null ? currentProfile.getId() : null;
        }
        selectedServiceId = vehicle.getServiceId();

        if (mProgress.getVisibility() == View.VISIBLE)
            return;

        // Stays null when the method returns early above, because that return happens before the
        // try block.
        String analyticInfo = null;

        try {
            if (MelrivioSdkManager.Credentials_Mgr.isAuthenticatedUser()) {
                analyticInfo = "book";
                // The sheet cannot be swiped away while the request runs; both callbacks make it
                // hideable again.
                behavior.setHideable(false);
                mBookVehicleBtn.setText(R.string.TXT_BOOKINGSCREEN_INPROGRESS);
                mProgress.setVisibility(View.VISIBLE);

                // The progress animation runs from 0 to 100 and is cancelled by whichever callback
                // finishes the request.
                progressAnimation = new ProgressAnimation(mProgress, 0, 100);
                mProgress.startAnimation(progressAnimation);

                MelrivioSdkManager.Api_Mgr.requestBooking(vehicle.getId(), vehicle.getServiceId(), selectedProfileId, new ApiCallback<VlgJourney>() {

                    @Override
                    public void onSuccess(VlgJourney journey) {
                        // On success the card hides itself; the views are touched only while the
                        // fragment is still attached.
                        if (isAdded()) {
                            behavior.setHideable(true);
                            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                            if (progressAnimation != null) {
                                progressAnimation.cancel();
                                progressAnimation = null;
                            }
                        }
                    }

                    @Override
                    public void onFailure(final VlgErrorsEnum res) {
                        // A failure arriving after the fragment was removed is dropped without any
                        // UI.
                        if (!isAdded())
                            return;

                        final String errorMessage = getResources().getString(res.getMessageResource());
                        behavior.setHideable(true);
                        mProgress.setVisibility(View.INVISIBLE);
                        mBookVehicleBtn.setText(R.string.TXT_BOOKINGSCREEN_BUTTON);
                        switch (res) {
                            case CODE_1201:
                                showApiErrorDialog(R.string.TXT_GENERAL_OK, R.string.TXT_ERROR_BOOK_TO_MANY_CONSECUTIVE_BOOKING);
                                break;
                            case CODE_1202:
                                // Returning here skips the rate-me reset and the animation cancel
                                // below, although the progress bar was already made invisible
                                // above. The profile check shows its own dialog.
                                checkProfileStatus(selectedProfileId, selectedServiceId);
                                return;
                            // Both errors lead to the pre-authorisation screen.
                            case CODE_1203:
                            case CODE_1204:
                                startActivity(new Intent(getActivity(), PreAuthActivity.class));
                                break;
                            case CODE_1205:
                                showErrorDialog(R.string.Booking_book_failPopUp_statusError_stationClosed_title, R.string.Booking_book_failPopUp_statusError_stationClosed_message);
                                break;
                            default:
                                showApiErrorDialog(R.string.TXT_GENERAL_OK, res.getMessageResource());
                                break;
                        }

                        // Every failure that reaches this point resets the rate-me trip count.
                        AppUtils.clearRateMeTripCount();

                        if (progressAnimation != null) {
                            progressAnimation.cancel();
                            progressAnimation = null;
                        }
                    }
                });
                // The position where a booking was attempted is sent as a separate analytics
                // event, with latitude and longitude as strings.
                if (MelrivioSdkManager.Locator_Mgr.isLocationAvailable()) {
                    Location currentLocation = MelrivioSdkManager.Locator_Mgr.getLastLocation();
                    Map<String, String> params = new HashMap<>();
                    params.put("lat", Double.toString(currentLocation.getLatitude()));
                    params.put("lon", Double.toString(currentLocation.getLongitude()));
                    AppUtils.trackAnalyticsEvent("ui_action", "book_position", params);
                }
                // The damage-report flag is cleared as soon as a booking request is sent, before
                // its result is known.
                AppUtils.setDamageReportCompleted(false);

            } else {
                analyticInfo = "book_anonym";
                final Intent signIn = new Intent(getContext(), SignInActivity.class);
                startActivity(signIn);
            }
        } finally {
            // Runs in finally, so the "book" or "book_anonym" event is tracked even if an
            // exception escapes the block above.
            AppUtils.trackAnalyticsEvent("ui_action", analyticInfo, null);
        }
    }

    /**
     * Shows the helpdesk dialog with the given message. The host activity must be a MainActivity,
     * because getActivity is cast without a check.
     */
    public final void callSupport(final String errorMessage) {
        MainActivity activity = (MainActivity) getActivity();
        // The selected city's contact number is preferred; a missing city or an empty number falls
        // back to the call-center string resource.
        String helpDeskNumber = MelrivioSdkManager.Cities_Mgr.getCityFromId(SelectedCityStore.INSTANCE.getCityId()) != null ? MelrivioSdkManager.Cities_Mgr.getCityFromId(SelectedCityStore.INSTANCE.getCityId()).getContactPhoneNumber() : "";
        if (TextUtils.isEmpty(helpDeskNumber)) {
            helpDeskNumber = activity.getString(R.string.TXT_CALL_CENTER_NUMBER);
        }
        CallSupportDialog.Builder builder = new CallSupportDialog.Builder();
        builder.setPositiveId(R.string.Booking_book_failPopUp_action_callHelpdesk);
        builder.setNegativeId(R.string.Booking_book_failPopUp_action_cancel);
        builder.arguments.putString("message", errorMessage);
        builder.setPhoneNumber(helpDeskNumber);
        AppUtils.showDialogInActivity(activity, builder.build(), "call_dlg");
    }

    /**
     * A non-cancelable dialog with a single OK button and the warning icon; nothing happens on
     * confirm.
     */
    public final void showUnknownError(final String errorMessage) {
        MainActivity activity = (MainActivity) getActivity();
        CustomDialog.Builder builder = new CustomDialog.Builder();
        builder.setPositiveId(R.string.Booking_book_failPopUp_action_OK);
        builder.arguments.putString("message", errorMessage);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.img_general_warning_shape);
        BaseDialogFragment dialog = builder.build();
        AppUtils.showDialogInActivity(activity, dialog, "unknown_error_dlg");
    }

    /**
     * Shows an "update account" dialog whose positive button opens the page that matches the
     * failure type. CallHelpDesk is diverted to callSupport first.
     */
    public final void showBookingFailure(final String errorMessage, final BookingFailureType type) {

        if (type.equals(BookingFailureType.CallHelpDesk)) {
            callSupport(errorMessage);
            return;
        }

        MainActivity activity = (MainActivity) getActivity();

        CustomDialog.Builder builder = new CustomDialog.Builder();
        builder.setPositiveId(R.string.Booking_book_failPopUp_action_updateAccount);
        builder.setNegativeId(R.string.Booking_book_failPopUp_action_cancel);
        builder.arguments.putString("message", errorMessage);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.img_general_warning_shape);
        BaseDialogFragment dialog = builder.build();
        ((ConfirmDialog) dialog).listener = new ConfirmDialog.Listener() {

            @Override
            public void onDialogPositiveClick(Bundle args, String tag) {
                // The page is opened only when hosted by MainActivity and credentials exist;
                // otherwise the positive click does nothing. The access token is handed to the
                // page.
                if (getActivity() instanceof MainActivity) {
                    BaseActivity mainActivity = (MainActivity) getActivity();
                    final VlgCredentials credential = MelrivioSdkManager.Credentials_Mgr.getCurrentCredentials();
                    if (credential != null) {
                        switch (type) {
                            case UpdateAccountRegistration:
                            case ServiceUnregistered:
                                String accountUpdateUrl = BuildConfigurationUtils.getConfiguration().getUrls().getAccountUpdate();
                                // The profile and service ids from the current attempt go into the
                                // query, for example "?profileId=p1&serviceId=s1". A null id is
                                // concatenated as the text "null".
                                accountUpdateUrl += "?profileId=" + selectedProfileId + "&serviceId=" + selectedServiceId;
                                mainActivity.openWebPage(accountUpdateUrl, credential.getAccesstoken(), null, null, 0, true);
                                break;
                            case UpdateAccountAccount:
                                String accountUrl = BuildConfigurationUtils.getConfiguration().getUrls().getAccount();
                                mainActivity.openWebPage(accountUrl, credential.getAccesstoken(), null, null, R.drawable.img_menu_logout, false);
                                break;
                            // DisplayMessage, CallHelpDesk, Unknown and None have no page to open.
                            default:
                                break;
                        }
                    }
                }
            }

            @Override
            public void onDialogNegativeClick(Bundle args, String tag) {
            }

            @Override
            public void onDialogCancelled(Bundle args, String tag) {
            }
        };

        AppUtils.showDialogInActivity(activity, dialog, "dlg_displayUpdateAccountPage");
    }

    /**
     * This returns the failure for the first service whose id matches. No matching service gives
     * None with null text, and an unlisted status gives Unknown with null text. forMultipleFails
     * changes the wording only for the DOCUMENT_ statuses.
     */
    public final Map.Entry<BookingFailureType, String> findServiceFailure(VlgUserProfile profile, String serviceId, Boolean forMultipleFails) {
        // The mapping groups statuses by remedy. Document problems lead to the account pages,
        // except pending documents, which only show a message; an unregistered service leads to
        // the registration page; suspended or rejected services go to the helpdesk. The
        // multiple-fails wording exists only for the document statuses because only they can be
        // combined in showMultipleFailure.
        for (VlgUserService service : profile.getServices()) {
            if (service.getId().equals(serviceId)) {
                BookingFailureType type = BookingFailureType.None;
                String text = null;
                switch (service.getStatus()) {
                    case DOCUMENT_MISSING:
                        type = BookingFailureType.UpdateAccountRegistration;
                        text = forMultipleFails ? getString(R.string.Booking_book_multipleFailsPopUp_docError_missing) : getString(R.string.Booking_book_failPopUp_docError_missing);
                        break;
                    case DOCUMENT_EXPIRED:
                        type = BookingFailureType.UpdateAccountAccount;
                        text = forMultipleFails ? getString(R.string.Booking_book_multipleFailsPopUp_docError_expired) : getString(R.string.Booking_book_failPopUp_docError_expired);
                        break;
                    case DOCUMENT_INVALID:
                        type = BookingFailureType.UpdateAccountAccount;
                        text = forMultipleFails ? getString(R.string.Booking_book_multipleFailsPopUp_docError_invalid) : getString(R.string.Booking_book_failPopUp_docError_invalid);
                        break;
                    case DOCUMENT_PENDING:
                        type = BookingFailureType.DisplayMessage;
                        text = forMultipleFails ? getString(R.string.Booking_book_multipleFailsPopUp_docError_pending) : getString(R.string.Booking_book_failPopUp_docError_pending);
                        break;
                    case UNREGISTERED:
                        type = BookingFailureType.ServiceUnregistered;
                        text = getString(R.string.Booking_book_failPopUp_statusError_unregistered);
                        break;
                    case PENDING:
                        type = BookingFailureType.DisplayMessage;
                        text = getString(R.string.Booking_book_failPopUp_statusError_pending);
                        break;
                    case SUSPENDED:
                        type = BookingFailureType.CallHelpDesk;
                        text = getString(R.string.Booking_book_failPopUp_statusError_suspended);
                        break;
                    case REJECTED:
                        type = BookingFailureType.CallHelpDesk;
                        text = getString(R.string.Booking_book_failPopUp_statusError_rejected);
                        break;
                    default:
                        type = BookingFailureType.Unknown;
                        break;
                }
                return new AbstractMap.SimpleEntry<BookingFailureType, String>(type, text);
            }
        }
        return new AbstractMap.SimpleEntry<BookingFailureType, String>(BookingFailureType.None, null);
    }

    /**
     * Combines a payment problem with the service problem when the service problem can be fixed on
     * an account page or only needs a message. Example: payment missing plus an expired document
     * gives one dialog of title, payment text and document text, whose button opens the account
     * page. A service problem of another kind, or None, shows only dealStopperText with
     * dealTakerType.
     */
    public final void showMultipleFailure(Map.Entry<BookingFailureType, String> type, String dealStopperText, String textForMultipleErrors, BookingFailureType dealTakerType) {
        if (type.getKey().equals(BookingFailureType.UpdateAccountRegistration) || type.getKey().equals(BookingFailureType.UpdateAccountAccount) || type.getKey().equals(BookingFailureType.DisplayMessage)) {
            // The combined dialog always uses UpdateAccountAccount, so its button opens the
            // account page even when the service part was a registration issue or a plain message.
            showBookingFailure(getString(R.string.Booking_book_multipleFailsPopUp_title) + "\n" + textForMultipleErrors + "\n" + type.getValue(), BookingFailureType.UpdateAccountAccount);
        } else {
            showBookingFailure(dealStopperText, dealTakerType);
        }
    }

    /**
     * Reloads the user to explain a refused booking. It finds the profile used for the attempt and
     * maps its status, and for a valid profile the service status, to one dialog. If no profile
     * matches, for example when no profile was selected, nothing is shown.
     */
    public final void checkProfileStatus(final String profileId, final String serviceId) {
        // Get the user details
        MelrivioSdkManager.Api_Mgr.getUser(new ApiCallback<VlgUser>() {
            @Override
            public void onFailure(VlgErrorsEnum res) {
                if (!isAdded())
                    return;
                // Failing to load the user shows the generic unknown-status message.
                showUnknownError(getString(R.string.Booking_book_failPopUp_statusError_unknown));
            }

            @Override
            public void onSuccess(VlgUser user) {
                if (isAdded()) {
                    for (VlgUserProfile profile : user.getProfiles()) {
                        if (profile.getId().equals(profileId)) {
                            String text;
                            switch (profile.getStatus()) {
                                // VALID defers to the service status. The balance and payment
                                // statuses combine payment and service failures. SUSPENDED,
                                // UNREGISTERED and REJECTED go straight to the helpdesk.
                                case VALID:
                                    // A valid profile means the problem lies in the service, so
                                    // the single-failure wording is requested.
                                    Map.Entry<BookingFailureType, String> type = findServiceFailure(profile, serviceId, false);
                                    // Each failure type leads to at most one dialog; Unknown and
                                    // None share the generic message because no specific text
                                    // exists for them.
                                    switch (type.getKey()) {
                                        case DisplayMessage:
                                            showUnknownError(type.getValue());
                                            break;
                                        case CallHelpDesk:
                                            callSupport(type.getValue());
                                            break;
                                        case UpdateAccountRegistration:
                                        case UpdateAccountAccount:
                                        case ServiceUnregistered:
                                            showBookingFailure(type.getValue(), type.getKey());
                                            break;
                                        case Unknown:
                                        case None:
                                            showUnknownError(getString(R.string.Booking_book_failPopUp_statusError_unknown));
                                            break;
                                        default:
                                            return;
                                    }
                                    return;
                                // For payment statuses the last argument is the type used when the
                                // service is fine. Outstanding balance goes to the helpdesk, a
                                // missing payment method to the registration page, and an expired
                                // or invalid one to the account page.
                                case OUTSTANDING_BALANCE:
                                    text = getString(R.string.Booking_book_failPopUp_mopError_outstandingBalance);
                                    showMultipleFailure(findServiceFailure(profile, serviceId, true), text, getString(R.string.Booking_book_multipleFailsPopUp_mopError_outstandingBalance), BookingFailureType.CallHelpDesk);
                                    return;
                                case PAYMENT_MISSING:
                                    text = getString(R.string.Booking_book_failPopUp_mopError_missing);
                                    showMultipleFailure(findServiceFailure(profile, serviceId, true), text, getString(R.string.Booking_book_multipleFailsPopUp_mopError_missing), BookingFailureType.UpdateAccountRegistration);
                                    return;
                                case PAYMENT_EXPIRED:
                                    text = getString(R.string.Booking_book_failPopUp_mopError_expired);
                                    showMultipleFailure(findServiceFailure(profile, serviceId, true), text, getString(R.string.Booking_book_multipleFailsPopUp_mopError_expired), BookingFailureType.UpdateAccountAccount);
                                    return;
                                case PAYMENT_INVALID:
                                    text = getString(R.string.Booking_book_failPopUp_mopError_invalid);
                                    showMultipleFailure(findServiceFailure(profile, serviceId, true), text, getString(R.string.Booking_book_multipleFailsPopUp_mopError_invalid), BookingFailureType.UpdateAccountAccount);
                                    return;
                                // Suspended, unregistered and rejected profiles skip the service
                                // check and go straight to the helpdesk.
                                case SUSPENDED:
                                    text = getString(R.string.Booking_book_failPopUp_statusError_suspended);
                                    callSupport(text);
                                    return;
                                case UNREGISTERED:
                                    text = getString(R.string.Booking_book_failPopUp_statusError_unregistered);
                                    callSupport(text);
                                    return;
                                case REJECTED:
                                    text = getString(R.string.Booking_book_failPopUp_statusError_rejected);
                                    callSupport(text);
                                    return;
                                default:
                                    showUnknownError(getString(R.string.Booking_book_failPopUp_statusError_unknown));
                                    return;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // a vehicle that is no longer available leaves the sheet nothing to show or book
        if (vehicle == null) return;

        // Re-reading the user on every resume picks up authentication or profile changes made
        // while another screen was in front.
        refreshUser();
        // Each resume shows the booking button and hides the pending view.
        pendingButtonView.setVisibility(View.INVISIBLE);
        bookingButtonView.setVisibility(View.VISIBLE);
    }

    /**
     * Error dialog with the generic error title, a caller-chosen button and message, and
     * cancelable. It shares its tag with showErrorDialog.
     */
    public final void showApiErrorDialog(int positiveId, int messageId) {
        Bundle args = BundleFactory.createBundle("cancelable", true, "positive_id", positiveId);
        args.putInt("message_id", messageId);
        args.putInt("title_id", R.string.TXT_GENERAL_POPUPERRORTITLE);
        ConfirmDialog dialogFragment = new ConfirmDialog();
        dialogFragment.setArguments(args);
        AppUtils.showDialogInActivity(getActivity(), dialogFragment, "api_error_dlg");
    }

    /**
     * Same dialog as showApiErrorDialog, but with a caller-chosen title and a fixed OK button.
     */
    public final void showErrorDialog(int titleId, int messageId) {
        Bundle args = BundleFactory.createBundle("cancelable", true, "positive_id", R.string.TXT_GENERAL_OK);
        args.putInt("message_id", messageId);
        args.putInt("title_id", titleId);
        ConfirmDialog dialogFragment = new ConfirmDialog();
        dialogFragment.setArguments(args);
        AppUtils.showDialogInActivity(getActivity(), dialogFragment, "api_error_dlg");
    }

    /**
     * Fetches the default pricing and shows its per-minute rate struck through when it is higher
     * than the current driving price. With a current price of 0.25 and a default of 0.35, the card
     * shows the default 0.35 struck through; an equal or lower default leaves the text hidden.
     */
    public final void showDiscountedPrice(VlgPricingInfo pricingInfo, final Double drivingPrice) {
        if (BuildConfigurationUtils.getConfiguration().getUi().getPricing().getDiscount() && pricingInfo != null && pricingInfo.getDefaultPricing() != null) {
            final String pricingId = pricingInfo.getDefaultPricing();

            MelrivioSdkManager.Api_Mgr.getPricingById(pricingId, new ApiCallback() {
                @Override
                public void onSuccess(Object data) {
                    VlgPricing pricing = (VlgPricing) data;

                    // The response may arrive after the fragment was removed, so attachment and
                    // context are checked before any view is touched.
                    if (isAdded() && getContext() != null && pricing != null) {
                        VlgCity city = MelrivioSdkManager.Cities_Mgr.getCityFromId(SelectedCityStore.INSTANCE.getCityId());
                        if (city != null) {

                            NumberFormat fmt = CurrencyFormats.getCurrencyFormat(getContext());
                            final String currencyCode = city.getCurrencyCode();
                            if (currencyCode == null) return;

                            fmt.setCurrency(Currency.getInstance(currencyCode));

                            if (pricing.getDrivingPrice() != null) {
                                for (VlgUnitPrice unitPrice : pricing.getDrivingPrice()) {
                                    // Only the first MINUTE entry with a higher price is shown;
                                    // the loop stops there.
                                    if (unitPrice.getUnit() == VlgUnitPriceEnum.MINUTE && drivingPrice < unitPrice.getPrice()) {
                                        defaultPriceText.setVisibility(View.VISIBLE);
                                        // OR-ing in the strike-through flag keeps the text view's
                                        // other paint flags.
                                        defaultPriceText.setPaintFlags(defaultPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        defaultPriceText.setText(fmt.format(unitPrice.getPrice()) + " / " + getString(R.string.Unit_minute_short));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(VlgErrorsEnum res) {
                }
            });
        }
    }
}
