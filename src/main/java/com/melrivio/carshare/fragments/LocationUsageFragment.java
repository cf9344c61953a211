/*
 * Shows a full-screen white dialog with no title that the user can leave only through its dismiss
 * button, which notifies dismissListener and then closes. Views are bound through ButterKnife in
 * onCreateView, onViewCreated blocks Back, outside touches and cancelling, and onStart sizes the
 * window to fill its parent again.
 */
package com.melrivio.carshare.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.BaseDialogFragment;

public class LocationUsageFragment extends BaseDialogFragment {

    // a listener must be registered to get dismissed events
    public DismissListener dismissListener;
    public View dismiss_btn;
    public TextView title;
    public TextView description;

    public interface DismissListener {
        void onDismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = View.inflate(getActivity(), R.layout.fragment_loc_usage, container);
        ButterKnife.bind(this, v);
        // dismissListener must be set before the button is pressed, since it is called without a
        // null check.
        View.OnClickListener onOkListener = v1 -> {
            dismissListener.onDismiss();
            dismiss();
        };
        dismiss_btn.setOnClickListener(onOkListener);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The size is reapplied once the dialog is started, so the window fills the screen.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        Dialog dialog = getDialog();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The release of Back is consumed; together with the cancel flags below, Back does not
        // close the dialog.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)) {
                return event.getAction() == android.view.KeyEvent.ACTION_UP;
            }
            return false;
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
