/*
 * Connects the pricing screen's close button to onCloseClick.
 */
package com.melrivio.carshare.pricing;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PricingListActivity_ViewBinding implements Unbinder {
    private PricingListActivity target;

  public PricingListActivity_ViewBinding(PricingListActivity activity, View view) {
        this.target = activity;
    // A required view: binding throws if the layout has no closeBtnPricingList.
    View closeButton = Utils.findRequiredView(view, R.id.closeBtnPricingList, "method 'onCloseClick'");
    // The debouncing listener drops further clicks until the next frame, so a fast double tap runs
    // onCloseClick once.
    closeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onCloseClick();
      }
    });
  }

    @Override
    public void unbind() {
        PricingListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Only the target is cleared; the click listener stays on the button.
        this.target = null;
    }
}
