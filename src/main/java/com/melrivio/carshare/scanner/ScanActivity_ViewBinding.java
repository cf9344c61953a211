/*
 * Connects the close button in ScanActivity's layout to ScanActivity.close through a debouncing
 * click listener. unbind clears the activity reference and throws if the bindings were already
 * cleared.
 */
package com.melrivio.carshare.scanner;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ScanActivity_ViewBinding implements Unbinder {
    private ScanActivity target;

  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
        this.target = target;
    View view;
    // findRequiredView fails when the id is missing from the layout; the description string is
    // used only in that failure message.
    view = Utils.findRequiredView(source, R.id.closeBtnScanner, "method 'close'");
    // Taps on the close button go through DebouncingOnClickListener.doClick before reaching close.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

    @Override
    public void unbind() {
        ScanActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    }
}
