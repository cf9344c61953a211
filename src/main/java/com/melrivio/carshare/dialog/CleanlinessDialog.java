/*
 * Adds an inflated cleanliness form to the confirm dialog. When the positive button is pressed,
 * the checked level and the comment become a report item. Sending takes two chained backend calls:
 * first the booking's report for the trip phase is fetched or created, then a CLEANLINESS item for
 * the interior is added to it. A failure at either step shows the error's message in a toast.
 */
package com.melrivio.carshare.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.reporting.model.vlg.VlgReport;
import com.melrivio.carshare.sdk.reporting.model.vlg.VlgReportItem;

import app.map.BaseDialogFragment;
import app.map.ConfirmDialog;
import app.map.ReportManager;

/**
 * The cleanliness report of the journey's vehicle, before unlock or during the trip (argument
 * "inTrip"): how dirty it is and a comment, sent to the booking's report.
 */
public class CleanlinessDialog extends ConfirmDialog {
    public static class Builder extends ConfirmDialog.Builder<Builder> {
        @Override
        public BaseDialogFragment build() {
            return withArguments(new CleanlinessDialog());
        }
    }

    /**
     * Held so that send() can read the radio group and the comment field after the dialog was
     * built. It is null until onCreateDialog runs.
     */
    public View content;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);
        // Inflated with no parent because the alert dialog, not a view group, takes the layout
        // through setView.
        content = getLayoutInflater().inflate(R.layout.cleanliness_dialog, null);
        dialog.setView(content);
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == RESULT_POSITIVE) send();
        super.onClick(dialog, which);
    }

    private void send() {
        int checked = ((RadioGroup) content.findViewById(R.id.cleanliness_levels)).getCheckedRadioButtonId();
        // Maps the checked button to a severity: very dirty gives HEAVY and dirty gives MEDIUM.
        // Any other id, including -1 when nothing is checked, gives LIGHT.
        int severity = checked == R.id.cleanliness_very_dirty ? VlgReportItem.SeverityEnum.HEAVY.getValue()
                : checked == R.id.cleanliness_dirty ? VlgReportItem.SeverityEnum.MEDIUM.getValue() : VlgReportItem.SeverityEnum.LIGHT.getValue();
        String comment = ((EditText) content.findViewById(R.id.cleanliness_comment)).getText().toString();
        String bookingId = MelrivioSdkManager.Journey_Mgr.getJourney().getId();
        String vehicleId = MelrivioSdkManager.Journey_Mgr.getJourney().getVehicleId();
        Location location = MelrivioSdkManager.Locator_Mgr.getLastLocation();
        // With no arguments, or no "inTrip" flag, the report's timeline falls back to BEFORE_TRIP.
        boolean inTrip = getArguments() != null && getArguments().getBoolean("inTrip");
        // The application context is captured for the toasts because the callbacks can arrive
        // after this dialog has been dismissed and detached.
        android.content.Context context = requireContext().getApplicationContext();
        ReportManager.getInstance().getOrCreateReport(bookingId, vehicleId, inTrip ? VlgReport.TimeLineEnum.DURING_TRIP : VlgReport.TimeLineEnum.BEFORE_TRIP,
                location.getLatitude(), location.getLongitude(), new ApiCallback<VlgReport>() {
                    @Override
                    public void onSuccess(VlgReport report) {
                        // Runs only once the report exists, because the item is attached by the
                        // report's id. The single comment is sent as a one-element array.
                        ReportManager.getInstance().addItemToReport(report.getId(), "interior", severity, VlgReportItem.ReportTypeEnum.CLEANLINESS,
                                new String[]{comment}, new ApiCallback<VlgReportItem>() {
                                    @Override
                                    public void onSuccess(VlgReportItem item) {
                                        Toast.makeText(context, R.string.Report_cleanliness_sent, Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onFailure(VlgErrorsEnum error) {
                                        Toast.makeText(context, error.getMessageResource(), Toast.LENGTH_LONG).show();
                                    }
                                });
                    }

                    @Override
                    public void onFailure(VlgErrorsEnum error) {
                        Toast.makeText(context, error.getMessageResource(), Toast.LENGTH_LONG).show();
                    }
                });
    }
}
