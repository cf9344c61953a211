/*
 * Runs a two-step trip-scheduling flow inside a bottom sheet. onCreateView supplies an empty
 * container, and onViewCreated fills it with the date step and installs pendingCallback. Every
 * step is wired through show, so its submitSchedule reaches that callback. The callback picks the
 * next move from the step now in the container, and one ScheduleData object passes from step to
 * step. Scheduling goes to the SDK, whose answer either closes the sheet or shows an error dialog.
 */
package app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sat.SATDatePageFragment;
import com.melrivio.carshare.sat.SATSummaryPageFragment;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgScheduledBooking;

import app.map.AppUtils;
import app.map.ConfirmDialog;

/**
 * A sheet that hosts schedule-a-trip steps: its dialog, and the callback that waits for the
 * submitted schedule (null once the flow is given up). The date step comes first, then the
 * summary; the confirmed summary schedules the trip from the place in the arguments ("latitude",
 * "longitude", "address").
 */
public class ParentSheet extends BottomSheetDialogFragment {
    public Callback pendingCallback;
    public Dialog dialog;

    public interface Callback {
        void onScheduleSubmitted(BaseFragment.ScheduleData scheduleData);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // the steps open whole, with their buttons on the screen
        ((BottomSheetDialog) dialog).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout steps = new FrameLayout(inflater.getContext());
        // replace and findFragmentById both find the current step by this id, so they must name
        // the same container.
        steps.setId(R.id.sat_steps);
        return steps;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment manager restores the shown step, so a new date step
        // is added only on a first creation.
        if (savedInstanceState != null) return;
        BaseFragment.ScheduleData data = new BaseFragment.ScheduleData();
        data.address = getArguments().getString("address");
        show(new SATDatePageFragment(), data);
        // Chooses by the step now in the container. From the date step, the summary step gets the
        // very object just submitted; from any other step, the trip is scheduled.
        pendingCallback = submitted -> {
            if (getChildFragmentManager().findFragmentById(R.id.sat_steps) instanceof SATDatePageFragment) {
                show(new SATSummaryPageFragment(), submitted);
            } else {
                schedule(submitted);
            }
        };
    }

    /**
     * hasParent and parent must be set before the step can submit, since
     * BaseFragment.submitSchedule does nothing without hasParent and casts parent to ParentSheet.
     */
    private void show(BaseFragment step, BaseFragment.ScheduleData data) {
        step.scheduleData = data;
        step.hasParent = true;
        step.parent = this;
        getChildFragmentManager().beginTransaction().replace(R.id.sat_steps, step).commit();
    }

    private void schedule(BaseFragment.ScheduleData data) {
        // The place comes from the arguments and the time from the submitted data;
        // Bundle.getDouble gives 0.0 for a missing key.
        MelrivioSdkManager.Api_Mgr.scheduleTrip(data.date, getArguments().getDouble("latitude"), getArguments().getDouble("longitude"), new ApiCallback<VlgScheduledBooking>() {
            @Override
            public void onSuccess(VlgScheduledBooking booking) {
                // The answer may arrive after the sheet is detached; this check keeps it from
                // dismissing or reaching the activity then.
                if (!isAdded()) return;
                dismissAllowingStateLoss();
                MainActivity.hideBottomSheet();
            }

            @Override
            public void onFailure(VlgErrorsEnum error) {
                if (!isAdded()) return;
                ConfirmDialog.Builder refusal = new ConfirmDialog.Builder();
                refusal.setTitle(R.string.TXT_GENERAL_POPUPERRORTITLE).setMessage(error.getMessageResource()).setPositiveButton(R.string.TXT_GENERAL_OK);
                AppUtils.showDialogInActivity(getActivity(), refusal.build(), "schedule_trip_dlg");
            }
        });
    }
}
