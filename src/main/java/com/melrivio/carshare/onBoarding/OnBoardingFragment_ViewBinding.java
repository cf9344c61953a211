/*
 * Binds OnBoardingFragment's five view fields to views found by id in its layout, and clears them
 * again on unbind.
 */
package com.melrivio.carshare.onBoarding;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.rd.PageIndicatorView;
import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.Utils;

public class OnBoardingFragment_ViewBinding implements Unbinder {
    private OnBoardingFragment target;

  public OnBoardingFragment_ViewBinding(OnBoardingFragment fragment, View view) {
        this.target = fragment;
    // Each lookup returns null when the id is absent and throws when the view found has another
    // type.
    fragment.mSkipText = Utils.findOptionalViewAsType(view, R.id.skip_text, "field 'mSkipText'", TextView.class);
    fragment.mLoginText = Utils.findOptionalViewAsType(view, R.id.login_text, "field 'mLoginText'", TextView.class);
    fragment.mSignUpText = Utils.findOptionalViewAsType(view, R.id.sign_up_text, "field 'mSignUpText'", TextView.class);
    fragment.mPager = Utils.findOptionalViewAsType(view, R.id.pager, "field 'mPager'", ViewPager.class);
    fragment.mPageIndicator = Utils.findOptionalViewAsType(view, R.id.page_indicator, "field 'mPageIndicator'", PageIndicatorView.class);
  }

    @Override
    public void unbind() {
        OnBoardingFragment target = this.target;
        // Unbinding twice throws, because the target is dropped before its fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields releases the views, and any later use of them in the fragment throws
        // a NullPointerException.
        target.mSkipText = null;
        target.mLoginText = null;
        target.mSignUpText = null;
        target.mPager = null;
        target.mPageIndicator = null;
    }
}
