/*
 * A dialog that lists the options of the vehicle in the current journey as unticked checkboxes. It
 * keeps the ids of the ticked options, as text, in a list stored under "trip_options_list" in its
 * arguments. Both buttons take their labels from string ids in the arguments.
 */
package app.map;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicleOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers the booked vehicle's options for this trip. The ids of those ticked travel in the answer's
 * arguments as "trip_options_list".
 */
public class TripOptionsDialog extends ConfirmDialog {
    /**
     * Sets the listener on the built dialog directly. The other settings reach it through
     * withArguments.
     */
    public static class Builder extends ConfirmDialog.Builder<Builder> {
        public ConfirmDialog.Listener listener;

        @Override
        public BaseDialogFragment build() {
            TripOptionsDialog dialog = withArguments(new TripOptionsDialog());
            dialog.listener = listener;
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The names array follows this list's order, so the index of a tapped row picks the
        // matching option in the callback below.
        List<VlgVehicleOption> options = MelrivioSdkManager.Journey_Mgr.getJourneyVehicle().getOptions();
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) names[i] = options.get(i).getName();
        // The list starts empty each time the dialog is created, and every row starts unticked, so
        // the list and the checkboxes begin in agreement.
        ArrayList<String> chosen = new ArrayList<>();
        args.putStringArrayList("trip_options_list", chosen);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.Trip_options_title)
                .setMultiChoiceItems(names, new boolean[names.length], (dialog, which, checked) -> {
                    // Ids are stored as text. Unticking removes the first equal string, which is
                    // the one the tick added.
                    String id = String.valueOf(options.get(which).getId());
                    if (checked) chosen.add(id);
                    else chosen.remove(id);
                })
                .setPositiveButton(args.getInt("positive_id"), this)
                .setNegativeButton(args.getInt("negative_id"), this)
                .create();
    }
}
