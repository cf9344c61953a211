/*
 * Binds FiltersFragment's apply, close and reset buttons from the inflated layout and wires each
 * click through a debouncing listener that drops rapid repeat taps. Apply only dismisses the
 * sheet, which keeps the filters the child sections have already pushed to the SDK. Close goes
 * through onCloseClick, which restores the draft first, and reset calls onResetClick.
 */
package com.melrivio.carshare.filters;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FiltersFragment_ViewBinding implements Unbinder {
    private FiltersFragment target;

    public FiltersFragment_ViewBinding(final FiltersFragment fragment, View source) {
        this.target = fragment;
        View view;
        // The same view is cast once to fill applyButton and then reused for its click listener.
        view = Utils.findRequiredView(source, R.id.filter_apply_btn, "field 'applyButton' and method 'onApplyClick'");
        fragment.applyButton = Utils.castView(view, R.id.filter_apply_btn, "field 'applyButton'", AppCompatButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Dismissing without restoring the draft keeps the filters the child sections have
                // already applied.
                fragment.dismiss();
            }
        });
        view = Utils.findRequiredView(source, R.id.filter_close_btn, "method 'onCloseClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.onCloseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.filter_reset_btn, "method 'onResetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.onResetClick();
            }
        });
    }

    @Override
    public void unbind() {
        FiltersFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // applyButton is the only field bound here; the close and reset views keep their
        // listeners, but this class holds no reference to them.
        target.applyButton = null;
    }
}
