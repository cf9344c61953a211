package com.melrivio.carshare.onBoarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.batch.android.R;

import app.map.ViewFinder;

public class OnBoardingItemFragment_ViewBinding implements Unbinder {
  /**
   * Ids come from several R classes. Each must resolve to a view of the stated type in
   * fragment_onboarding_item, since onViewCreated uses these fields without null checks.
   */
  public OnBoardingItemFragment_ViewBinding(OnBoardingItemFragment fragment, View view) {
    fragment.mImage = ViewFinder.findViewAs(view, R.id.image, "field 'mImage'", ImageView.class);
    fragment.mTitleText = ViewFinder.findViewAs(view, com.melrivio.carshare.ff.helloscoot.prod.R.id.title_text, "field 'mTitleText'", TextView.class);
    fragment.mText = ViewFinder.findViewAs(view, butterknife.R.id.text, "field 'mText'", TextView.class);
    fragment.mUrlText = ViewFinder.findViewAs(view, com.melrivio.carshare.ff.helloscoot.prod.R.id.url_text, "field 'mUrlText'", TextView.class);
    fragment.mContainer = ViewFinder.findViewAs(view, R.id.container, "field 'mContainer'", ScrollView.class);
  }
}
