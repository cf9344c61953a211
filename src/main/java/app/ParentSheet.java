package app;

import android.app.Dialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A sheet that hosts schedule-a-trip steps: its dialog, and the callback that waits for the
 * submitted schedule (null once the flow is given up).
 */
public class ParentSheet extends BottomSheetDialogFragment {
    public Callback pendingCallback;
    public Dialog dialog;

    public interface Callback {
        void onScheduleSubmitted(BaseFragment.ScheduleData scheduleData);
    }
}
