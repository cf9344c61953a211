/*
 * Shows every vehicle model as a toggleable image cell in a grid and pushes the set of selected
 * models to the SDK filter manager after each toggle and after reset. onCreateView builds a
 * ModelAdapter from the SDK's model list and marks a model selected when its id is among the ids
 * in the SDK's current filter. From then on the adapter's entries map holds the selection: clicks
 * flip it, reset clears it and getSelectedModels reads it back. The whole section is hidden when
 * there is at most one model to choose from.
 */
package com.melrivio.carshare.filters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import butterknife.ButterKnife;

import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicleModel;
import com.melrivio.carshare.sdk.utils.RemoteIconsPathUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.map.Resettable;

public class FilterModelFragment extends Fragment implements Resettable {

    public ExpandableHeightGridView gridView;

    /**
     * Created in onCreateView; reset and applySelectedModels read it, so they need the view to
     * have been created first.
     */
    public ModelAdapter adapter;

    @Override
    public void reset() {
        // Clears each flag in place instead of rebuilding the adapter, so the model list and the
        // grid positions stay as they are.
        for (AbstractMap.SimpleEntry<VlgVehicleModel, Boolean> entry : adapter.entries.values()) {
            entry.setValue(false);
        }
        adapter.notifyDataSetChanged();
        // Pushes the now-empty selection, so the SDK filter is cleared at once, not just the grid.
        applySelectedModels();
    }

    public void applySelectedModels() {
        List<VlgVehicleModel> selectedModels = adapter.getSelectedModels();
        // With nothing selected, an empty array is applied.
        MelrivioSdkManager.VehiclesFilter_Mgr.applyModels(selectedModels.toArray(new VlgVehicleModel[selectedModels.size()]));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.filter_model_fragment, container, false);
        // Binding fills gridView, which the adapter setup below needs.
        ButterKnife.bind(this, v);
        // The selection is seeded from the filter the SDK currently holds, so earlier choices show
        // as selected when the view is built again.
        adapter = new ModelAdapter(getContext(),
                                                         MelrivioSdkManager.Vehicles_Mgr.getVehicleModels(),
                                                         MelrivioSdkManager.VehiclesFilter_Mgr.getSelectedFilters()
                                                               .getModelsId());
        gridView.setAdapter(adapter);
        gridView.setExpanded(true);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions equal the map keys 0..n-1, so the position finds the clicked
                // entry directly. The flip reaches the SDK right away, not on a later confirm.
                adapter.entries.get(position).setValue(!adapter.entries.get(position).getValue());
                adapter.notifyDataSetChanged();
                applySelectedModels();
            }
        });
        // With zero or one model there is nothing to choose between, so the view is hidden; the
        // fragment and its adapter still exist and can be reset.
        if (MelrivioSdkManager.Vehicles_Mgr.getVehicleModels().size() <= 1) {
            v.setVisibility(View.GONE);
        }
        return v;
    }

    public class ModelAdapter extends BaseAdapter {
        public final Context context;
        /**
         * Keyed by list position 0..n-1; each value pairs a model with its selected flag, and
         * clicks and reset change that flag in place.
         */
        public final Map<Integer, AbstractMap.SimpleEntry<VlgVehicleModel, Boolean>> entries;

        public ModelAdapter(Context context, List<VlgVehicleModel> models, final List<Integer> selectedModelIds) {
            this.context = context;
            this.entries = new HashMap<>();
            for (int i = 0; i < models.size(); i++) {
                VlgVehicleModel model = models.get(i);
                // Example: models with ids 7 and 9 and saved ids [9] give entries {0: (7, false),
                // 1: (9, true)}.
                entries.put(i, new AbstractMap.SimpleEntry<>(model, selectedModelIds.contains(model.getId())));
            }
        }

        /**
         * Collects the model of each entry whose flag is true, walking the map's values; the list
         * is empty when nothing is selected.
         */
        public List<VlgVehicleModel> getSelectedModels() {
            List<VlgVehicleModel> selectedModels = new ArrayList<>();
            for (AbstractMap.SimpleEntry<VlgVehicleModel, Boolean> entry : entries.values()) {
                if (entry.getValue())
                    selectedModels.add(entry.getKey());
            }
            return selectedModels;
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
            // Reports the model's id, not the position, as the item id.
            return entries.get(position).getKey().getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A cell is built only when none is handed back for reuse; image, title and selection
            // are bound for this position either way.
            if (convertView == null) {
                convertView = new FilterItemView(context);
            }
            // The same pixel height is used as both max and min, so every cell's image area is
            // equally tall.
            int size = getResources().getDimensionPixelSize(R.dimen.filter_model_image_height);
            FilterItemView itemView = (FilterItemView) convertView;
            itemView.imageView.setMaxHeight(size);
            itemView.imageView.setMinimumHeight(size);

            // The model's icon URL is used as a format pattern, and the path segment from
            // RemoteIconsPathUtils is substituted into it.
            String iconURL = String.format(
                    entries.get(position).getKey().getIconUrl(),
                    RemoteIconsPathUtils.getFilterModel(context)
            );
            // Integer.MIN_VALUE for both sizes is Glide's original-size value, so the request does
            // not shrink the icon to the view; the car drawable shows while the icon loads.
            Glide.with(context)
                    .load(iconURL)
                    .apply(RequestOptions.overrideOf(Integer.MIN_VALUE, Integer.MIN_VALUE))
                    .apply(RequestOptions.placeholderOf(R.drawable.img_general_car))
                    .into(itemView.imageView);
            itemView.setTitle(entries.get(position).getKey().getName());
            ((FilterItemView)
                    convertView).setItemSelected(entries.get(position).getValue());
            return convertView;
        }
    }
}
