/*
 * Shows a vehicle's damage report screen: a car image with a tappable marker per template area,
 * and a list of damages for the selected area split into this report's items and the vehicle's
 * earlier history. onCreateView starts two independent async calls: the template call loads the
 * car image and attaches CarImageLayoutListener, and the report call then requests the combined
 * items through CombinedReportItemsCallback. Tapping a marker stores its tag in selectedAreaTag
 * and runs refreshDamageList, which rebuilds the sectioned adapter and sets whether the add button
 * is activated. That activated state decides whether addDamageClick opens the pager editor, and
 * onDamageAdded folds the new item back into combinedItems. Every close path goes through a
 * ConfirmDialog, whose tag picks the action in onDialogPositiveClick.
 */
package com.melrivio.carshare.damage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import butterknife.ButterKnife;

import com.melrivio.carshare.dialog.FullScreenDialog;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.reporting.model.vlg.VlgCombinedReportItems;
import com.melrivio.carshare.sdk.reporting.model.vlg.VlgReport;
import com.melrivio.carshare.sdk.reporting.model.vlg.VlgReportItem;
import com.melrivio.carshare.sdk.reporting.model.vlg.VlgReportItemArea;
import com.melrivio.carshare.sdk.reporting.model.vlg.VlgReportTemplate;
import com.melrivio.carshare.ui.EmptyRecyclerView;
import com.melrivio.carshare.util.VariableScrollSpeedLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.map.AppUtils;
import app.map.BaseFragment;
import app.map.CarImageLayoutListener;
import app.map.CombinedReportItemsCallback;
import app.map.ConfirmDialog;
import app.map.DamageAddedListener;
import app.map.DamageItemModel;
import app.map.DamageListScrollListener;
import app.map.DamagePageTransformer;
import app.map.DamageReportSectionsAdapter;
import app.map.PictureStep;
import app.map.ReportContext;
import app.map.ReportManager;
import app.map.SectionComparator;
import app.map.SwipeController;
import app.map.BundleFactory;
import androidx.fragment.app.FragmentTransaction;
import app.map.BaseDialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.core.content.ContextCompat;

/**
 * This fragment is in charge of show to the user the list of reported damages
 * and to manage the taps on the vehicle areas
 */
public class DamageReportFragment extends BaseFragment implements ConfirmDialog.OnButtonClickListener, DamageAddedListener  {

    public View damageReportView;

    public CustomViewPager damageReportPager;

    public ConstraintLayout damageReportVehicleAreasLayout;

    public AppCompatImageView carImg;

    public EmptyRecyclerView damageListView;

    public View emptyReportedListView;

    public AppCompatButton addDamageBtn;

    public ProgressBar loadingRecyclerview;

    public AppCompatImageView toolbarNavigationBtn;

    public AppCompatTextView toolbarTitleTxt;

    public AppCompatTextView toolbarSendBtn;

    public ReportContext reportContext;
    /**
     * Set only from a non-null template result; its base URL is the car image and its areas give
     * the marker positions used by placeAreaMarkers.
     */
    public VlgReportTemplate template;
    /**
     * Maps area id to report items and to vehicle history items; refreshDamageList reads it, and
     * onDamageAdded and onItemDelete change it in place; while it is null, every area shows an
     * empty list.
     */
    public VlgCombinedReportItems combinedItems;
    /**
     * Filled by placeAreaMarkers in template area order; its first entry is clicked to select the
     * starting area.
     */
    public List<ImageView> damageImageViews = new ArrayList<>();
    /**
     * Stays null until the first add click creates it, which is why handleBackPress checks it
     * before asking for the current page.
     */
    public SwipeController pagerAdapter;
    /**
     * Tag of the last tapped marker, which is an area id; it is the key for every combinedItems
     * lookup and is passed to the editor.
     */
    public String selectedAreaTag;
    /**
     * Goes up in onDamageAdded and down only when a server delete succeeds; it picks the close
     * alert message and is formatted into its text.
     */
    public int damageCount;
    /**
     * True when the last refresh produced no rows, headers included; updateAddButtonState copies
     * it to the add button.
     */
    public boolean noDamagesListed = false;

    /** A list listener that also follows which row is selected. */
    public interface ItemsListener extends DamageReportItemsListAdapter.ItemActionListener {
        void onItemSelected(int position);
    }

    /**
     * Opens the same leave alert as showCloseDialog for the given fragment.
     */
    public static void requestClose(DamageReportFragment fragment) {
        fragment.showCloseDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.damage_report_overview, container, false);
        // The bind fills every view field used below, so it must run before the toolbar, pager or
        // list are touched.
        ButterKnife.bind(this, v);

        // Each missing argument becomes an empty string; getArguments itself must be non-null.
        reportContext = new ReportContext(
                getArguments().getString("booking_id", ""),
                getArguments().getString("vehicle_id", ""),
                getArguments().getString("user_id", "")
        );

        // The template is looked up by the model id of the current journey vehicle.
        String templateId = String.valueOf(MelrivioSdkManager.Journey_Mgr.getJourneyVehicle().getModel().getId());
        ReportManager.getInstance().getFirstReportTemplateByModelId(templateId, new ApiCallback<VlgReportTemplate>() {
            @Override
            public void onSuccess(final VlgReportTemplate template) {
                // The callback can arrive after the fragment is detached, when getString and
                // getActivity could no longer be used.
                if (!isAdded()) {
                    return;
                }
                // A null template is handled like a failure: a non-cancelable alert tagged
                // fail_template_dlg, whose button finishes the activity.
                if (template == null) {
                    Bundle args = BundleFactory.createBundle("cancelable", false, "positive_id",
                            R.string.Report_errorAlert_generic_button_title);
                    args.putString("message", getString(R.string.Report_errorAlert_generic_message));
                    args.putInt("title_id", R.string.Report_errorAlert_generic_title);
                    ConfirmDialog dialog = new ConfirmDialog();
                    dialog.setArguments(args);
                    dialog.setTargetFragment(DamageReportFragment.this, 0);
                    AppUtils.showDialogInActivity(getActivity(), dialog, "fail_template_dlg");

                } else {
                    DamageReportFragment.this.template = template;
                    // The listener is registered before Glide sets the image, so the layout pass
                    // that follows the image load is observed.
                    carImg.getViewTreeObserver().addOnGlobalLayoutListener(new CarImageLayoutListener(DamageReportFragment.this));
                    Glide.with(getContext()).load(DamageReportFragment.this.template.getBaseUrl()).into(carImg);
                }
            }

            @Override
            public void onFailure(VlgErrorsEnum error) {
                if (!isAdded()) {
                    return;
                }
                Bundle args = BundleFactory.createBundle("cancelable", false, "positive_id",
                        R.string.Report_errorAlert_generic_button_title);
                args.putString("message", getString(R.string.Report_errorAlert_generic_message));
                args.putInt("title_id", R.string.Report_errorAlert_generic_title);
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setArguments(args);
                dialog.setTargetFragment(DamageReportFragment.this, 0);
                AppUtils.showDialogInActivity(getActivity(), dialog, "fail_template_dlg");
            }
        });

        toolbarNavigationBtn.setImageResource(R.drawable.img_general_close);
        toolbarNavigationBtn.setOnClickListener(view -> {
            handleBackPress();
        });
        toolbarTitleTxt.setText(R.string.Report_main_title);
        // Same alert as showCloseDialog; only the message differs by whether any damage was added,
        // and OK leaves the screen.
        toolbarSendBtn.setOnClickListener(view -> {
            if (damageCount <= 0) {
                showConfirmDialog(R.string.TXT_GENERAL_OK, R.string.TXT_GENERAL_CANCEL, R.string.Report_main_closeAlert_message_noDamageAdded, R.string.Report_main_closeAlert_title, damageCount, "dismiss_dlg");

            } else {
                showConfirmDialog(R.string.TXT_GENERAL_OK, R.string.TXT_GENERAL_CANCEL, R.string.Report_main_closeAlert_message_damagesAdded, R.string.Report_main_closeAlert_title, damageCount, "dismiss_dlg");
            }
        });

        damageReportPager.setPageTransformer(true, new DamagePageTransformer());
        damageReportPager.setPagingEnabled(false);

        // The spinner stays visible until refreshDamageList runs or the report request fails.
        VariableScrollSpeedLinearLayoutManager variableLayoutManager = new VariableScrollSpeedLinearLayoutManager(getContext(), 3.0f);
        damageListView.setLayoutManager(variableLayoutManager);
        loadingRecyclerview.setVisibility(View.VISIBLE);
        damageListView.setHasFixedSize(true);
        damageListView.setItemViewCacheSize(30);
        damageListView.addOnScrollListener(new DamageListScrollListener(this));
        damageListView.setItemAnimator(new DefaultItemAnimator());
        // The 1 is the vertical orientation, giving a divider between stacked rows.
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), 1);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.damage_report_list_divider));
        damageListView.addItemDecoration(divider);

        damageCount = 0;

        // Location is optional: any exception, such as no last known fix, leaves both values null,
        // and the report is requested without coordinates.
        Double latitude = null, longitude = null;
        try {
            Location location = MelrivioSdkManager.Locator_Mgr.getLastLocation();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        } catch (Exception ignored) {
        }

        // The timeline comes from the feature_is_in_trip argument: true gives DURING_TRIP, false
        // or missing gives BEFORE_TRIP.
        ReportManager.getInstance().getOrCreateReport(reportContext.bookingId, reportContext.vehicleId,
                getArguments().getBoolean("feature_is_in_trip")
                        ? VlgReport.TimeLineEnum.DURING_TRIP
                        : VlgReport.TimeLineEnum.BEFORE_TRIP,
                latitude,
                longitude,
                new ApiCallback<VlgReport>() {
                    @Override
                    public void onSuccess(VlgReport report) {
                        // Stored first so addDamageClick and deletes can use its id; a null report
                        // asks for items with a null report id.
                        reportContext.report = report;
                        ReportManager.getInstance().getCombinedReportItems(
                                reportContext.getVehicleId(),
                                report != null ? report.getId() : null,
                                true, VlgReportItem.ReportTypeEnum.DAMAGE,
                                new CombinedReportItemsCallback(DamageReportFragment.this));
                    }

                    // On failure reportContext.report stays null, so the add button does nothing, and
                    // the list's spinner goes.
                    @Override
                    public void onFailure(VlgErrorsEnum error) {
                        if (isAdded()) loadingRecyclerview.setVisibility(View.GONE);
                    }
                });

        AppUtils.showShowcaseForView(getActivity(), addDamageBtn, R.id.damage_reported_empty_list_view, R.string.Report_helper_title, R.string.Report_helper_caption);
        return v;
    }

    /**
     * Both messages use the dismiss_dlg tag, so OK marks the report completed and finishes the
     * activity either way.
     */
    public final void showCloseDialog() {
        if (damageCount <= 0) {
            showConfirmDialog(R.string.TXT_GENERAL_OK, R.string.TXT_GENERAL_CANCEL, R.string.Report_main_closeAlert_message_noDamageAdded, R.string.Report_main_closeAlert_title, damageCount, "dismiss_dlg");

        } else {
            showConfirmDialog(R.string.TXT_GENERAL_OK, R.string.TXT_GENERAL_CANCEL, R.string.Report_main_closeAlert_message_damagesAdded, R.string.Report_main_closeAlert_title, damageCount, "dismiss_dlg");
        }
    }

    /**
     * Always returns true. With the editor visible and a pager present, a PictureStep page gets
     * its own confirm dialog tagged DISMISS_VIEWPAGER, whose OK dismisses the pager; any other
     * page is dismissed at once. Otherwise the leave alert opens.
     */
    public boolean handleBackPress() {
        if (damageReportView.getVisibility() == View.VISIBLE && pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getFragment(damageReportPager.getCurrentItem());
            BaseDialogFragment confirmDialog;
            if (fragment instanceof PictureStep) {
                confirmDialog = ((PictureFragment) fragment).newConfirmDialog(R.string.Report_picture_progressAlert_confirmButton_title,
                        R.string.Report_picture_progressAlert_cancelButton_title,
                        R.string.Report_picture_progressAlert_title,
                        R.string.Report_picture_progressAlert_message, this);
                if (confirmDialog != null)
                    confirmDialog.show(getFragmentManager(), "DISMISS_VIEWPAGER");

            } else {
                pagerAdapter.dismiss();
            }
            return true;

        } else {
            showCloseDialog();
            return true;
        }
    }

    public final void updateAddButtonState() {
        // Activated means the selected area has no rows, which makes addDamageClick open the
        // editor instead of scrolling.
        addDamageBtn.setActivated(noDamagesListed);
    }

    /**
     * Markers are the layout children with a String tag; the tapped area's marker gets full alpha
     * and the tint, the rest alpha 180 and no filter, with tags compared case-insensitively.
     */
    public View.OnClickListener areaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppUtils.trackAnalyticsEvent("damage_report", "dr_area_clicked", null);
            selectedAreaTag = (String) view.getTag();

            for (int i = 0; i < damageReportVehicleAreasLayout.getChildCount(); i++) {
                View v = damageReportVehicleAreasLayout.getChildAt(i);
                if (v.getTag() != null && (v.getTag() instanceof String)) {
                    if (((String) v.getTag()).equalsIgnoreCase(selectedAreaTag)) {
                        ((ImageView) v).getDrawable().setAlpha(255);
                        ((ImageView) v).getDrawable().setColorFilter(
                                getResources().getColor(R.color.tint), PorterDuff.Mode.SRC_ATOP);

                    } else {
                        ((ImageView) v).getDrawable().setAlpha(180);
                        ((ImageView) v).getDrawable().clearColorFilter();
                    }
                }
            }
            refreshDamageList();
        }
    };

    /**
     * Builds the rows for selectedAreaTag: this report's items first, then history items, each
     * group sorted by severity in place inside combinedItems, with a header section for every
     * non-empty group. A new sectioned adapter then replaces the old one.
     */
    public final void refreshDamageList() {
        String areaId = selectedAreaTag;
        List<DamageReportSectionsAdapter.Section> sections = new ArrayList<>();
        List<VlgReportItem> mergedList = new ArrayList<>();

        /*
         * Items reported in the selected vehicle area of the current report
         */
        if (combinedItems != null && combinedItems.getReportItems().get(areaId) != null && combinedItems.getReportItems().get(areaId).size() > 0) {
            sections.add(new DamageReportSectionsAdapter.Section(0, getString(R.string.Report_main_mySection_sectionTitle)));
            List<VlgReportItem> list = combinedItems.getReportItems().get(areaId);

            // Highest severity first; Collections.sort is stable, so equal severities keep their
            // order, e.g. severities 1, 3, 1, 2 become 3, 2, 1, 1.
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    final VlgReportItem damage1 = (VlgReportItem) o1;
                    final VlgReportItem damage2 = (VlgReportItem) o2;
                    if (damage1.getSeverity().getValue() > damage2.getSeverity().getValue()) {
                        return -1;
                    } else if (damage1.getSeverity().getValue() < damage2.getSeverity().getValue()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            mergedList.addAll(list);
        }

        // Count of this report's rows, which is the boundary the list adapter gets between own
        // items and history items.
        int reportItemsSize = mergedList.size();

        /* Items reported in the selected vehicle area from the vehicle history
         */
        if (combinedItems != null && combinedItems.getVehicleHistoryItems().get(areaId) != null &&
                combinedItems.getVehicleHistoryItems().get(areaId).size() > 0) {
            // The history header starts at the number of own items, so it starts at 0 when the
            // report has none in this area.
            sections.add(new DamageReportSectionsAdapter.Section(mergedList.size(), getString(R.string.Report_main_otherSection_sectionTitle)));
            List<VlgReportItem> vehicleHistoryItems = combinedItems.getVehicleHistoryItems().get(areaId);

            Collections.sort(vehicleHistoryItems, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    final VlgReportItem damage1 = (VlgReportItem) o1;
                    final VlgReportItem damage2 = (VlgReportItem) o2;
                    if (damage1.getSeverity().getValue() > damage2.getSeverity().getValue()) {
                        return -1;

                    } else if (damage1.getSeverity().getValue() < damage2.getSeverity().getValue()) {
                        return 1;

                    } else {
                        return 0;
                    }
                }
            });

            mergedList.addAll(vehicleHistoryItems);
        }

        final DamageReportItemsListAdapter adapter = new DamageReportItemsListAdapter(mergedList, reportItemsSize, getContext());
        // A tap shows the photo full screen only when the item has a file URL; the title is low
        // for severity up to LIGHT, medium up to MEDIUM, and high above.
        adapter.listener = new DamageReportItemsListAdapter.ItemActionListener() {
            @Override
            public void onItemClick(VlgReportItem item, int position) {
                if (item != null && item.getFileUrl() != null) {
                    FullScreenDialog dialog = new FullScreenDialog();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    Bundle args = new Bundle();
                    args.putString("IMG_URL", item.getFileUrl());

                    if (item.getSeverity().getValue() <= VlgReportItem.SeverityEnum.LIGHT.getValue()) {
                        args.putString("TITLE", getString(R.string.Report_severity_low_title));

                    } else if (item.getSeverity().getValue() <= VlgReportItem.SeverityEnum.MEDIUM.getValue()) {
                        args.putString("TITLE", getString(R.string.Report_severity_medium_title));

                    } else {
                        args.putString("TITLE", getString(R.string.Report_severity_high_title));
                    }

                    dialog.setArguments(args);
                    dialog.show(fragmentTransaction, "FullScreenDialog");
                }
            }

            @Override
            public void onItemDelete(int position) {
                // The server delete runs asynchronously while the local list, adapter and rows
                // change at once; damageCount drops only when the server confirms. The position
                // indexes this report's items of the selected area.
                ReportManager.getInstance().deleteItemFromReport(reportContext.report.getId(), combinedItems.getReportItems().get(selectedAreaTag).get(position).getId(), new ApiCallback<VlgReport>() {
                    @Override
                    public void onSuccess(VlgReport report) {
                        damageCount--;
                    }

                    @Override
                    public void onFailure(VlgErrorsEnum error) {
                    }
                });

                combinedItems.getReportItems().get(selectedAreaTag).remove(position);
                adapter.removeItem(position);
                refreshDamageList();
            }
        };

        /*
         * Wrap the list adapter with the section headers
         */
        final DamageReportSectionsAdapter wrapped = new DamageReportSectionsAdapter(
                getContext(), R.layout.damage_report_sections_recyclerview, R.id.section_text, adapter
        );
        // Sections are ordered with SectionComparator before their adapter positions are assigned.
        final DamageReportSectionsAdapter.Section[] dummy = new DamageReportSectionsAdapter.Section[sections.size()];
        DamageReportSectionsAdapter.Section[] array = sections.toArray(dummy);
        wrapped.sections.clear();
        Arrays.sort(array, new SectionComparator(wrapped));
        // Each header shifts the positions of the sections after it by one
        int offset = 0;
        // Example: 2 own items and 3 history items give sections at 0 and 2, which become headers
        // at rows 0 and 3.
        for (DamageReportSectionsAdapter.Section section : array) {
            section.sectionedPosition = section.firstPosition + offset;
            wrapped.sections.append(section.sectionedPosition, section);
            offset++;
        }
        wrapped.notifyDataSetChanged();

        // The empty view is attached so an area with no rows shows the placeholder instead of a
        // blank list.
        loadingRecyclerview.setVisibility(View.GONE);
        damageListView.setEmptyView(emptyReportedListView);

        // The count includes header rows, so any item in either group makes this false.
        if (wrapped.getItemCount() == 0) {
            this.noDamagesListed = true;
        } else {
            this.noDamagesListed = false;
        }

        updateAddButtonState();
        /*
         * Clear the adapter before setting it again.
         */
        damageListView.setAdapter(null);
        damageListView.invalidate();
        // A fresh wrapped adapter is set on every refresh, including after each delete.
        damageListView.setAdapter(wrapped);
    }

    /**
     * Computes the displayed image rectangle as [left, top, width, height] from the image matrix
     * scale and the drawable's intrinsic size, centered in the view; e.g. intrinsic 400x200, scale
     * 2, view 1000x600 give 800x400 at 100,100. Without a drawable, all four stay 0.
     */
    public final void placeAreaMarkers(ImageView imageView) {
        int[] ivProperties = new int[4];

        /* Geometric information of the damage report image */
        if (imageView != null && imageView.getDrawable() != null) {
            // Get image change in scale
            float[] floatMatrix = new float[9];
            imageView.getImageMatrix().getValues(floatMatrix);
            final float scaleX = floatMatrix[Matrix.MSCALE_X];
            final float scaleY = floatMatrix[Matrix.MSCALE_Y];

            // Get image dimension
            Drawable d = imageView.getDrawable();
            final int origW = d.getIntrinsicWidth();
            final int origH = d.getIntrinsicHeight();

            // Calculate the actual dimensions
            final int actW = Math.round(origW * scaleX);
            final int actH = Math.round(origH * scaleY);

            ivProperties[2] = actW;
            ivProperties[3] = actH;

            int imgViewW = imageView.getWidth();
            final int imgViewH = imageView.getHeight();

            // Get image position
            // We assume that the image is centered into ImageView
            ivProperties[0] = (imgViewW - actW) / 2;
            ivProperties[1] = (imgViewH - actH) / 2;
        }

        if (ivProperties.length != 4) {
            return;
        }

        /*
         * Create the markers per areas in the current report
         */
        int marker_size = dpToPx(getContext(), 44), half_margin = 22;
        Bitmap bflat = Bitmap.createBitmap(marker_size, marker_size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bflat);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.tint));
        paint.setAlpha(180);
        paint.setAntiAlias(true);

        Paint paint2 = new Paint();
        paint2.setColor(Color.BLACK);
        paint2.setStrokeWidth(6);
        paint2.setAntiAlias(true);
        paint2.setDither(true);
        paint2.setStyle(Paint.Style.STROKE);

        int rad = dpToPx(getContext(), half_margin);
        canvas.drawCircle(dpToPx(getContext(), half_margin), dpToPx(getContext(), half_margin), rad, paint);
        canvas.drawCircle(dpToPx(getContext(), half_margin), dpToPx(getContext(), half_margin), rad - 4, paint2);

        // Vehicle areas
        for (int i = 0; i < template.getAreas().size(); i++) {
            VlgReportItemArea area = template.getAreas().get(i);
            ImageView imgView = new ImageView(getContext());
            imgView.setTag(area.getId());
            imgView.setAlpha(1.0f);
            imgView.setImageBitmap(bflat);
            imgView.setOnClickListener(areaClickListener);

            // Area positions are fractions of the displayed image, and subtracting the radius
            // centers the marker on the point; e.g. left 100, width 800, posX 0.5, rad 66 gives x
            // = 434.
            imgView.setX(((float) ivProperties[0]) + area.getPosX().floatValue() * ((float) ivProperties[2]) - (float) rad);
            imgView.setY(((float) ivProperties[1]) + area.getPosY().floatValue() * ((float) ivProperties[3]) - (float) rad);
            imgView.bringToFront();
            damageReportVehicleAreasLayout.addView(imgView);
            damageImageViews.add(imgView);
        }

        // If the items are already loaded, clicking the first marker selects that area and fills
        // the list.
        if (combinedItems != null) {
            damageImageViews.get(0).performClick();
        }

    }

    /**
     * Truncates toward zero; e.g. 44dp at density 2.75 gives 121px.
     */
    public int dpToPx(Context context, float fdp) {
        final float d = context.getResources().getDisplayMetrics().density;
        return (int) (fdp * d);
    }

    /**
     * Hides the editor, then, when the model has an area id and the items are loaded, counts the
     * damage, adds it to that area's report items and refreshes; the pager is reset for the report
     * and selected area either way.
     */
    public void onDamageAdded(DamageItemModel model) {
        this.damageReportView.setVisibility(View.INVISIBLE);
        this.damageReportView.setClickable(false);

        if (model != null && combinedItems != null && model.getAreaId() != null) {
            this.damageCount++;
            // A missing or empty list is replaced by a new one-item list; otherwise the item is
            // appended.
            if (combinedItems.getReportItems().get(model.getAreaId()) != null && combinedItems.getReportItems().get(model.getAreaId()).size() > 0) {
                combinedItems.getReportItems().get(model.getAreaId()).add(model.reportItem);

            } else {
                List<VlgReportItem> damages = new ArrayList<>();
                damages.add(model.reportItem);
                combinedItems.getReportItems().put(model.getAreaId(), damages);
            }
            refreshDamageList();
        }

        pagerAdapter.reset(reportContext.report.getId(), selectedAreaTag);
        updateAddButtonState();
        toolbarNavigationBtn.setImageResource(R.drawable.img_general_close);
    }

    public void addDamageClick() {
        // Nothing happens until the report has loaded.
        if (reportContext.report != null) {
            AppUtils.trackAnalyticsEvent("damage_report", "dr_add_damage_clicked", null);

            if (addDamageBtn.isActivated()) {
                // A new SwipeController is built on each open for the current report and area, and
                // the chevron icon tells handleBackPress to close the editor first.
                pagerAdapter = new SwipeController(this, damageReportPager, reportContext.report.getId(), selectedAreaTag);
                damageReportPager.setAdapter(pagerAdapter);
                damageReportView.setVisibility(View.VISIBLE);
                damageReportView.setClickable(true);
                toolbarNavigationBtn.setImageResource(R.drawable.ic_chevron_left);

            } else if (damageListView.getAdapter() != null && damageListView.getAdapter().getItemCount() > 0) {
                // Scroll to last position of list
                damageListView.smoothScrollToPosition((damageListView.getAdapter().getItemCount() - 1));
            }
        }
    }

    /**
     * The message resource is a format string that receives count; the dialog is non-cancelable
     * and targets this fragment, so its buttons come back here with the given tag.
     */
    public final void showConfirmDialog(int positiveText, int negativeText, int message, int title, int count, String tag) {
        Bundle args = BundleFactory.createBundle("cancelable", false, "positive_id", positiveText);
        args.putInt("negative_id", negativeText);
        args.putString("message", String.format(getString(message).toString(), Integer.valueOf(count)));
        args.putInt("title_id", title);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(args);
        dialog.setTargetFragment(this, 0);
        AppUtils.showDialogInActivity(getActivity(), dialog, tag);
    }

    @Override
    public void onDialogPositiveClick(Bundle args, String tag) {
        switch (tag) {
            case "confirm_dlg":
                AppUtils.setDamageReportCompleted(true);
                getActivity().finish();
                Toast.makeText(getContext(), getString(R.string.Report_main_endToast_message), Toast.LENGTH_LONG).show();
                break;
            case "dismiss_dlg":
                AppUtils.trackAnalyticsEvent("damage_report", "dr_leave_alert_leave_clicked", null);
                AppUtils.setDamageReportCompleted(true);
                getActivity().finish();
                Toast.makeText(getContext(), getString(R.string.Report_main_endToast_message), Toast.LENGTH_LONG).show();
                break;
            case "DISMISS_VIEWPAGER":
                pagerAdapter.dismiss();
                break;
            case "fail_template_dlg":
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDialogCancelled(Bundle args, String tag) {
    }

    @Override
    public void onDialogNegativeClick(Bundle args, String tag) {
        // Only the leave alert's negative button is tracked, as choosing to add more damages.
        if (tag.equals("dismiss_dlg")) {
            AppUtils.trackAnalyticsEvent("damage_report", "dr_leave_alert_add_more_clicked", null);
        }
    }
}
