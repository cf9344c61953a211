package com.melrivio.carshare.scanner;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.DebouncedClickListener;
import app.map.ViewFinder;

public class ScanActivity_ViewBinding implements Unbinder {
  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    View view;
    view = ViewFinder.findRequiredView(source, R.id.closeBtnScanner, "method 'close'");
    // Taps on the close button go through DebouncedClickListener.doClick before reaching close.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }
}
