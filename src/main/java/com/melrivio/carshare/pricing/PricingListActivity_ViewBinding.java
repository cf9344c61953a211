package com.melrivio.carshare.pricing;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.DebouncedClickListener;
import app.map.ViewFinder;

public class PricingListActivity_ViewBinding implements Unbinder {
  public PricingListActivity_ViewBinding(PricingListActivity activity, View view) {
    View closeButton = ViewFinder.findView(view, R.id.closeBtnPricingList, "method 'onCloseClick'");
    // The close button is the only view bound here. It ends the activity through onCloseClick.
    closeButton.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        activity.onCloseClick();
      }
    });
  }
}
