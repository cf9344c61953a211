/*
 * Shows each vehicle option as a toggleable, tinted icon cell in a grid and pushes the set of
 * selected options to the SDK filter manager after each toggle and after reset. onCreateView
 * builds an OptionAdapter from the SDK's option list, seeding each flag from the option ids in the
 * SDK's current filter. The adapter's entries map then holds the selection: clicks flip it, reset
 * clears it and getSelectedOptions reads it. The section is hidden only when there are no options,
 * so a single option can still be toggled.
 */
package com.melrivio.carshare.filters;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicleOption;
import com.melrivio.carshare.sdk.utils.RemoteIconsPathUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import app.map.Resettable;

public class FilterOptionFragment extends Fragment implements Resettable {

    public ExpandableHeightGridView gridView;

    /**
     * Created in onCreateView; reset and applySelectedOptions read it, so they need the view
     * first.
     */
    public OptionAdapter adapter;

    @Override
    public void reset() {
        // Flags are cleared in place, so positions and the option list stay unchanged.
        for (AbstractMap.SimpleEntry<VlgVehicleOption, Boolean> entry : adapter.entries.values()) {
            entry.setValue(false);
        }
        adapter.notifyDataSetChanged();
        // Applies the empty selection so the SDK filter is cleared along with the grid.
        applySelectedOptions();
    }

    public void applySelectedOptions() {
        List<VlgVehicleOption> selectedOptions = adapter.getSelectedOptions();
        // An empty array is applied when no option is selected.
        MelrivioSdkManager.VehiclesFilter_Mgr.applyOptions(selectedOptions.toArray(new VlgVehicleOption[selectedOptions.size()]));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.filter_option_fragment, container, false);
        ButterKnife.bind(this, v);
        // Selection is seeded from the SDK's current filter, so options chosen earlier show as
        // selected.
        adapter = new OptionAdapter(getContext(),
                                    MelrivioSdkManager.Vehicles_Mgr.getVehicleOptions(),
                                    MelrivioSdkManager.VehiclesFilter_Mgr.getSelectedFilters().getOptionsId());
        gridView.setAdapter(adapter);
        gridView.setExpanded(true);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the map key of the clicked entry; the new selection goes to the
                // SDK at once.
                adapter.entries.get(position).setValue(!adapter.entries.get(position).getValue());
                adapter.notifyDataSetChanged();
                applySelectedOptions();
            }
        });
        // Hidden only when the list is empty; one option still gives a useful on/off choice.
        if (MelrivioSdkManager.Vehicles_Mgr.getVehicleOptions().isEmpty()) {
            v.setVisibility(View.GONE);
        }
        return v;
    }

    public class OptionAdapter extends BaseAdapter {
        public final Context context;
        /**
         * Position-keyed pairs of option and selected flag; clicks and reset change the flag in
         * place.
         */
        public final Map<Integer, AbstractMap.SimpleEntry<VlgVehicleOption, Boolean>> entries;

        public OptionAdapter(Context context,
                             List<VlgVehicleOption> availableOptions,
                             final List<Integer> selectedOptionsIds) {
            this.context = context;
            this.entries = new HashMap<>();
            for (int i = 0; i < availableOptions.size(); i++) {
                VlgVehicleOption option = availableOptions.get(i);
                // Example: options with ids 3 and 5 and saved ids [3, 8] give {0: (3, true), 1:
                // (5, false)}; id 8 matches no option and is ignored.
                entries.put(i, new AbstractMap.SimpleEntry<>(option,
                                                             selectedOptionsIds.contains(option.getId())));
            }
        }

        /**
         * Returns the option of each entry whose flag is true, or an empty list when none is.
         */
        public List<VlgVehicleOption> getSelectedOptions() {
            List<VlgVehicleOption> selectedOptions = new ArrayList<>();
            for (AbstractMap.SimpleEntry<VlgVehicleOption, Boolean> entry : entries.values()) {
                if (entry.getValue())
                    selectedOptions.add(entry.getKey());
            }
            return selectedOptions;
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the option's id, not its position.
            return entries.get(position).getKey().getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A cell is built only when none is handed back for reuse; image, title and selection
            // are bound for this position either way.
            if (convertView == null) {
                convertView = new FilterItemView(context);
            }
            // One pixel height serves as both max and min, so every icon area is equally tall.
            int size = getResources().getDimensionPixelSize(R.dimen.filter_option_image_height);
            FilterItemView itemView = (FilterItemView) convertView;
            itemView.imageView.setMaxHeight(size);
            itemView.imageView.setMinimumHeight(size);
            // The loaded image is not put into the ImageView directly. It goes through
            // setImageAndTint with the two button colors.
            // Reports the same width and height as the override passed to the request below.
            CustomTarget<Drawable> imageLoadListener = new CustomTarget<Drawable>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // The cast assumes the decoded icon arrives as a BitmapDrawable, because its
                    // bitmap is what gets tinted.
                    BitmapDrawable d = (BitmapDrawable) resource;
                    itemView.setImageAndTint(d.getBitmap(),
                                             R.color.colored_button_text, R.color.colored_button);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            };

            // The option's icon URL is a format pattern that receives the normal-state path
            // segment from RemoteIconsPathUtils.
            String iconURL = String.format(
                    entries.get(position).getKey().getIconUrl(),
                    RemoteIconsPathUtils.getFilterOptionNormal(context)
            );
            // Integer.MIN_VALUE asks Glide for the original size, matching the target's reported
            // size, so the bitmap handed to setImageAndTint is not scaled to the view.
            Glide.with(context)
                    .load(iconURL)
                    .apply(RequestOptions.overrideOf(Integer.MIN_VALUE, Integer.MIN_VALUE))
                    .apply(RequestOptions.placeholderOf(R.drawable.default_placeholder))
                    .into(imageLoadListener);

            itemView.setTitle(entries.get(position).getKey().getName());

            ((FilterItemView)convertView).setItemSelected(entries.get(position).getValue());
            return convertView;
        }
    }
}
