/*
 * Lets the user choose which energy types the vehicle filter keeps. onCreateView collects the
 * distinct energy types of the known vehicle models and marks those already in the selected
 * filters. It shows each type as a FilterItemView in a grid. A tap flips one entry's flag, redraws
 * the grid and sends every selected type to the filter manager; reset clears all flags and sends
 * that too. The fragment and its adapter share the entries map, which holds all selection state.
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

import butterknife.ButterKnife;

import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.model.vlg.VlgEnergyTypeEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicleModel;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.map.Resettable;

public class FilterEnergyTypeFragment extends Fragment implements Resettable {
    /**
     * Created in onCreateView, so reset and applyEnergyTypes only work once the view exists.
     */
    public EnergyTypeAdapter adapter;

    public ExpandableHeightGridView gridView;

    @Override
    public void reset() {
        // SimpleEntry supports setValue, so the flags change in place and the grid shows them
        // after notifyDataSetChanged.
        for (Map.Entry<VlgEnergyTypeEnum, Boolean> e : adapter.entries.values()) {
            e.setValue(false);
        }
        adapter.notifyDataSetChanged();

        applyEnergyTypes();
    }

    public void applyEnergyTypes() {
        // The array is sized to the selection, and with nothing selected an empty array is sent.
        List<VlgEnergyTypeEnum> enabledTypes = adapter.getSelectedTypes();
        MelrivioSdkManager.VehiclesFilter_Mgr.applyEnergyType(enabledTypes.toArray(new VlgEnergyTypeEnum[enabledTypes.size()]));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_energy_type_fragment, container, false);
        ButterKnife.bind(this, view);
        // Using contains keeps the first-seen order and drops repeats. Models of type PETROL,
        // ELECTRIC and PETROL give the list PETROL, ELECTRIC.
        List<VlgEnergyTypeEnum> energyTypes = new ArrayList<>();
        for (VlgVehicleModel vehicleModel : MelrivioSdkManager.Vehicles_Mgr.getVehicleModels()) {
            if (!energyTypes.contains(vehicleModel.getEnergyType())) {
                energyTypes.add(vehicleModel.getEnergyType());
            }
        }
        adapter = new EnergyTypeAdapter(getContext(),
                energyTypes,
                MelrivioSdkManager.VehiclesFilter_Mgr.getSelectedFilters().getEnergyTypes()
        );
        gridView.setAdapter(adapter);
        gridView.setExpanded(true);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EnergyTypeAdapter adapter = FilterEnergyTypeFragment.this.adapter;
                // position is the grid index, which is also the map key, so the tapped entry's
                // flag is negated.
                adapter.entries.get(position).setValue(!adapter.entries.get(position).getValue());
                FilterEnergyTypeFragment.this.adapter.notifyDataSetChanged();
                applyEnergyTypes();
            }
        });
        // With one type or none there is nothing to choose between, so the filter is hidden.
        if (energyTypes.size() <= 1) {
            view.setVisibility(View.GONE);
        }
        return view;
    }

    public class EnergyTypeAdapter extends BaseAdapter {
        /**
         * Keys run from 0 to the number of types minus one, matching grid positions. Each value
         * pairs a type with its selected flag.
         */
        public final Map<Integer, AbstractMap.SimpleEntry<VlgEnergyTypeEnum, Boolean>> entries;
        public final Context context;

        public EnergyTypeAdapter(Context context,
                                 List<VlgEnergyTypeEnum> energyTypes,
                                 List<VlgEnergyTypeEnum> selectedEnergyTypes) {
            this.context = context;
            entries = new HashMap<>();

            // A type starts selected when the current filter already contains it.
            for (int i = 0; i < energyTypes.size(); i++) {
                VlgEnergyTypeEnum energyType = energyTypes.get(i);
                boolean selected = false;
                if (selectedEnergyTypes.contains(energyType)) {
                    selected = true;
                }
                entries.put(i, new AbstractMap.SimpleEntry<>(energyType, selected));
            }
        }

        public List<VlgEnergyTypeEnum> getSelectedTypes() {
            List<VlgEnergyTypeEnum> result = new ArrayList<>();
            // Collects each type whose flag is true.
            for (AbstractMap.SimpleEntry<VlgEnergyTypeEnum, Boolean> entry : entries.values()) {
                if (entry.getValue()) {
                    result.add(entry.getKey());
                }
            }
            return result;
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
            // The id is the enum ordinal of the type at that position.
            return entries.get(position).getKey().ordinal();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterItemView view = (FilterItemView) convertView;
            // Title and icon are set only when a new view is made, and a reused convertView keeps
            // the ones it already has.
            if (convertView == null) {
                view = new FilterItemView(context);
                // HYBRID, PETROL and ELECTRIC get their title and icon. Any other type leaves the
                // view without them.
                switch (entries.get(position).getKey()) {
                    case PETROL:
                        view.setTitle(R.string.TXT_GENERAL_PETROL);
                        // The selected tint is colored_button_text and the unselected tint is
                        // colored_button. The same pair is used for every type.
                        view.setIconResourceAndTint(R.drawable.img_general_petrol,
                                R.color.colored_button_text,
                                R.color.colored_button
                        );
                        break;
                    case ELECTRIC:
                        view.setTitle(R.string.TXT_GENERAL_ELECTRIC);
                        view.setIconResourceAndTint(R.drawable.img_general_electric,
                                R.color.colored_button_text,
                                R.color.colored_button
                        );
                        break;
                    case HYBRID:
                        view.setTitle(R.string.TXT_GENERAL_HYBRID);
                        view.setIconResourceAndTint(R.drawable.img_general_hybrid,
                                R.color.colored_button_text,
                                R.color.colored_button
                        );
                        break;
                }
            }
            // Selection is applied on every call, for new and reused views alike.
            view.setItemSelected(entries.get(position).getValue());
            return view;
        }
    }
}
