package com.melrivio.carshare.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.DebouncedClickListener;
import app.map.ViewFinder;

public class TripChecklistDialog_ViewBinding implements Unbinder {
    public TripChecklistDialog_ViewBinding(TripChecklistDialog target, View source) {
        View view;
        // One lookup both fills positiveBtn and attaches its click handler.
        view = ViewFinder.findRequiredView(source, R.id.popup_positive_btn, "field 'positiveBtn' and method 'onPositiveClick'");
        target.positiveBtn = ViewFinder.castView(view, R.id.popup_positive_btn, "field 'positiveBtn'", AppCompatButton.class);
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View v) {
                // -1 is the same value as DialogInterface.BUTTON_POSITIVE and Activity.RESULT_OK.
                // The result is reported first, then the dialog is closed.
                target.dismissWithResult(-1);
                target.dismiss();
            }
        });
        target.titleTxt = ViewFinder.findRequiredViewAs(source, R.id.popup_title_txt, "field 'titleTxt'", TextView.class);
        target.messageTxt = ViewFinder.findRequiredViewAs(source, R.id.popup_message_txt, "field 'messageTxt'", TextView.class);
        target.icon = ViewFinder.findRequiredViewAs(source, R.id.popup_icon, "field 'icon'", AppCompatImageView.class);
    }
}
