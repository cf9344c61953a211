/*
 * Holds the vehicle filter values. Callers change the lists through the live lists the getters
 * return, since the lists have no setters.
 */
package com.melrivio.carshare.sdk.model.vlg;

import java.util.ArrayList;
import java.util.List;

/** The filters a user applies to the free vehicles; empty lists and zero minimums filter nothing. */
public class VlgFilter implements Cloneable {
    private int minEnergyLevel;
    private int minSeats;
    private List<VlgEnergyTypeEnum> energyTypes = new ArrayList<>();
    private List<Integer> modelsId = new ArrayList<>();
    private List<Integer> optionsId = new ArrayList<>();

    public int getMinEnergyLevel() {
        return minEnergyLevel;
    }

    public void setMinEnergyLevel(int minEnergyLevel) {
        this.minEnergyLevel = minEnergyLevel;
    }

    public int getMinSeats() {
        return minSeats;
    }

    public void setMinSeats(int minSeats) {
        this.minSeats = minSeats;
    }

    public List<VlgEnergyTypeEnum> getEnergyTypes() {
        return energyTypes;
    }

    public List<Integer> getModelsId() {
        return modelsId;
    }

    public List<Integer> getOptionsId() {
        return optionsId;
    }

    @Override
    public VlgFilter clone() {
        VlgFilter copy = new VlgFilter();
        copy.minEnergyLevel = minEnergyLevel;
        copy.minSeats = minSeats;
        // New lists make the copy independent: adding ELECTRIC to the copy's energy types leaves
        // the original's list unchanged. Elements are enums and Integers, so copying the list is
        // enough.
        copy.energyTypes = new ArrayList<>(energyTypes);
        copy.modelsId = new ArrayList<>(modelsId);
        copy.optionsId = new ArrayList<>(optionsId);
        return copy;
    }
}
