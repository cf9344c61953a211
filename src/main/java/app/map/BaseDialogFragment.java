package app.map;

import androidx.fragment.app.DialogFragment;

/** The base of the app's dialogs, shown through AppUtils.showDialogInActivity and showDialogInFragment. */
public class BaseDialogFragment extends DialogFragment {
}
