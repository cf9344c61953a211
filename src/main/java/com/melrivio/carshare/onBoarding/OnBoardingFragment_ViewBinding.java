package com.melrivio.carshare.onBoarding;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.rd.PageIndicatorView;
import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.ViewFinder;

public class OnBoardingFragment_ViewBinding implements Unbinder {
  /**
   * Each id must resolve to a view of the given type in activity_on_boarding. onCreateView uses
   * all five views without null checks.
   */
  public OnBoardingFragment_ViewBinding(OnBoardingFragment fragment, View view) {
    fragment.mSkipText = ViewFinder.findViewAs(view, R.id.skip_text, "field 'mSkipText'", TextView.class);
    fragment.mLoginText = ViewFinder.findViewAs(view, R.id.login_text, "field 'mLoginText'", TextView.class);
    fragment.mSignUpText = ViewFinder.findViewAs(view, R.id.sign_up_text, "field 'mSignUpText'", TextView.class);
    fragment.mPager = ViewFinder.findViewAs(view, R.id.pager, "field 'mPager'", ViewPager.class);
    fragment.mPageIndicator = ViewFinder.findViewAs(view, R.id.page_indicator, "field 'mPageIndicator'", PageIndicatorView.class);
  }
}
