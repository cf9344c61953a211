/*
 * Binds the popup's button, title, message and icon views into the dialog fields and gives the
 * positive button its click action. unbind clears the fields again.
 */
package com.melrivio.carshare.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TripChecklistDialog_ViewBinding implements Unbinder {
    private TripChecklistDialog target;

    public TripChecklistDialog_ViewBinding(TripChecklistDialog target, View source) {
        this.target = target;
        View view;
        // One lookup serves both the field and the click listener. castView throws if the view is
        // not an AppCompatButton.
        view = Utils.findRequiredView(source, R.id.popup_positive_btn, "field 'positiveBtn' and method 'onPositiveClick'");
        target.positiveBtn = Utils.castView(view, R.id.popup_positive_btn, "field 'positiveBtn'", AppCompatButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes -1 to dismissWithResult and then closes the dialog. The debouncing
                // listener keeps a fast second tap from repeating both calls.
                target.dismissWithResult(-1);
                target.dismiss();
            }
        });
        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.popup_title_txt, "field 'titleTxt'", TextView.class);
        target.messageTxt = Utils.findRequiredViewAsType(source, R.id.popup_message_txt, "field 'messageTxt'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.popup_icon, "field 'icon'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        TripChecklistDialog target = this.target;
        // A second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.positiveBtn = null;
        target.titleTxt = null;
        target.messageTxt = null;
        target.icon = null;
    }
}
