/*
 * Checks the filter sheet against the vehicles of a city loaded as a guest, by watching how many
 * vehicles pass the filters. The setup subscribes to the filtered count and appends each value to
 * counts, so count() reads the newest value; the subscription is disposed after each test. Sheets
 * are shown on a bare host activity, and each tap is followed by draining the main looper. Other
 * tests check that a reused grid cell shows its own item, that a recreated activity holds one
 * models filter, and the vehicle list and the nearest vehicle.
 */
package com.melrivio.carshare.filters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrivio.carshare.BackendRule;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.fragments.VehiclesFragment;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicle;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.map.AnalyticsTracker;
import app.map.ApiManagerTest;
import app.map.ScreenFoundationTest;
import io.reactivex.disposables.Disposable;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    private FragmentManager fragments;
    /**
     * Every count that the filter manager reports, in order; the last entry is the current one.
     */
    private final List<Integer> counts = new ArrayList<>();
    private Disposable counting;

    @Before
    public void loadParis() throws Exception {
        ApiManagerTest.loadParisAsGuest();
        // counts::add runs for each count reported, from this subscription until the dispose after
        // the test.
        counting = MelrivioSdkManager.VehiclesFilter_Mgr.listenFilteredVehiclesCount(counts::add);
        fragments = Robolectric.buildActivity(ScreenFoundationTest.Host.class).setup().get().getSupportFragmentManager();
    }

    @After
    public void stopBackend() {
        // Disposing stops counts from growing once the test is over; the next test subscribes
        // anew.
        counting.dispose();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int count() {
        // ArrayList.get(-1) throws, so this needs at least one count reported.
        return counts.get(counts.size() - 1);
    }

    private FiltersFragment open() {
        FiltersFragment sheet = new FiltersFragment();
        sheet.show(fragments, "filters_frag");
        idle();
        return sheet;
    }

    private static void tap(ExpandableHeightGridView grid, int position) {
        // performItemClick with a null view and id 0 calls the grid's item click listener for that
        // position, as a tap on the cell does.
        grid.performItemClick(null, position, 0);
        idle();
    }

    @Test
    public void eachFilterNarrowsTheListAndCloseRestoresTheEarlierFilters() {
        FiltersFragment sheet = open();
        // Before any filter, all 5 vehicles pass.
        assertEquals(5, count());
        FilterEnergyLevelFragment energy = (FilterEnergyLevelFragment) sheet.getChildFragmentManager().findFragmentByTag("energyLevel");
        // The count is read after onStopTrackingTouch, the call that lifting a finger makes.
        energy.energyLevelSeekBar.setProgress(60);
        energy.onStopTrackingTouch(energy.energyLevelSeekBar);
        // 60 on the energy bar leaves 3, and a seats progress of 1 on top leaves 2, so the filters
        // add up.
        assertEquals(3, count());
        FilterSeatFragment seats = (FilterSeatFragment) sheet.getChildFragmentManager().findFragmentByTag("numberOfSeats");
        seats.seatsSeekBar.setProgress(1);
        seats.onStopTrackingTouch(seats.seatsSeekBar);
        assertEquals(2, count());
        idle();
        // The apply button's label follows the count once the looper has run.
        assertEquals("Show 2 vehicles", ((TextView) sheet.getView().findViewById(R.id.filter_apply_btn)).getText().toString());

        // Close undoes both changes made while the sheet was open: the count goes back to 5 and
        // the minimum seats to 0.
        sheet.getView().findViewById(R.id.filter_close_btn).performClick();
        idle();
        assertEquals(5, count());
        assertEquals(0, MelrivioSdkManager.VehiclesFilter_Mgr.getSelectedFilters().getMinSeats());
    }

    @Test
    public void aReusedGridCellShowsItsOwnItemAndATurnedSheetHoldsEachFilterOnce() {
        FiltersFragment sheet = open();
        FilterModelFragment models = (FilterModelFragment) sheet.getChildFragmentManager().findFragmentByTag("models");
        // Item 1 is built once into a new view and once into the view that item 0 produced; a
        // reused cell must show item 1's title, not keep item 0's.
        String second = ((FilterItemView) models.adapter.getView(1, null, models.gridView)).titleView.getText().toString();
        View cell = models.adapter.getView(0, null, models.gridView);
        assertEquals(second, ((FilterItemView) models.adapter.getView(1, cell, models.gridView)).titleView.getText().toString());
        FilterOptionFragment options = (FilterOptionFragment) sheet.getChildFragmentManager().findFragmentByTag("options");
        second = ((FilterItemView) options.adapter.getView(1, null, options.gridView)).titleView.getText().toString();
        cell = options.adapter.getView(0, null, options.gridView);
        assertEquals(second, ((FilterItemView) options.adapter.getView(1, cell, options.gridView)).titleView.getText().toString());

        // A second host is recreated as on a rotation; the restored sheet must hold one child
        // tagged models, not a restored one plus a new one.
        ActivityController<ScreenFoundationTest.Host> host = Robolectric.buildActivity(ScreenFoundationTest.Host.class).setup();
        new FiltersFragment().show(host.get().getSupportFragmentManager(), "filters_frag");
        idle();
        host.recreate();
        idle();
        FiltersFragment turned = (FiltersFragment) host.get().getSupportFragmentManager().findFragmentByTag("filters_frag");
        int modelFilters = 0;
        for (androidx.fragment.app.Fragment filter : turned.getChildFragmentManager().getFragments()) {
            if ("models".equals(filter.getTag())) modelFilters++;
        }
        assertEquals(1, modelFilters);
    }

    @Test
    public void modelsOptionsAndEnergyTypesNarrowTheListAndResetClearsThem() {
        FiltersFragment sheet = open();
        // Cell 2 of the models grid leaves one vehicle, and reset brings all 5 back.
        tap(((FilterModelFragment) sheet.getChildFragmentManager().findFragmentByTag("models")).gridView, 2);
        assertEquals(1, count());
        sheet.getView().findViewById(R.id.filter_reset_btn).performClick();
        idle();
        assertEquals(5, count());

        // Option 1 leaves 2 vehicles, and energy type 0 on top leaves 1.
        tap(((FilterOptionFragment) sheet.getChildFragmentManager().findFragmentByTag("options")).gridView, 1);
        assertEquals(2, count());
        tap(((FilterEnergyTypeFragment) sheet.getChildFragmentManager().findFragmentByTag("energyType")).gridView, 0);
        assertEquals(1, count());
        List<Integer> badge = new ArrayList<>();
        // The badge list already holds a value before dispose, so the number arrives at once on
        // subscribing; two filters are active.
        MelrivioSdkManager.VehiclesFilter_Mgr.listenActiveFiltersNumber(badge::add).dispose();
        assertEquals(2, badge.get(0).intValue());

        // Apply keeps the filters, so the count stays at 1.
        sheet.getView().findViewById(R.id.filter_apply_btn).performClick();
        idle();
        assertEquals(1, count());
    }

    @Test
    public void aRowOfTheVehicleListSelectsItsVehicleAndTheNearestIsFound() {
        VehiclesFragment list = new VehiclesFragment();
        list.show(fragments, "vehicles_frag");
        idle();
        RecyclerView rows = list.getView().findViewById(R.id.vehicles_list);
        rows.measure(0, 0);
        // Laid out so that its rows exist; the first of the 5 rows is v4, so the list is not in id
        // order.
        rows.layout(0, 0, 1000, 2000);
        assertEquals(5, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("v4", AnalyticsTracker.INSTANCE.currentSelection.id);

        // From this point the nearest available vehicle is v2.
        VlgVehicle nearest = MelrivioSdkManager.VehiclesFilter_Mgr.getNearestAvailableVehicle(48.8621, 2.3421);
        assertEquals("v2", nearest.getId());
    }
}
