/*
 * Binds OnBoardingItemFragment's image, three texts and scroll view to views found by id, and
 * clears them on unbind.
 */
package com.melrivio.carshare.onBoarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.Utils;

public class OnBoardingItemFragment_ViewBinding implements Unbinder {
    private OnBoardingItemFragment target;

  /**
   * Each id must resolve to a view of the stated type in fragment_onboarding_item, since
   * onViewCreated uses these fields without null checks.
   */
  public OnBoardingItemFragment_ViewBinding(OnBoardingItemFragment fragment, View view) {
        this.target = fragment;
    // Each lookup gives null for an absent id and throws for a view of another type.
    fragment.mImage = Utils.findOptionalViewAsType(view, R.id.image, "field 'mImage'", ImageView.class);
    fragment.mTitleText = Utils.findOptionalViewAsType(view, R.id.title_text, "field 'mTitleText'", TextView.class);
    fragment.mText = Utils.findOptionalViewAsType(view, R.id.text, "field 'mText'", TextView.class);
    fragment.mUrlText = Utils.findOptionalViewAsType(view, R.id.url_text, "field 'mUrlText'", TextView.class);
    fragment.mContainer = Utils.findOptionalViewAsType(view, R.id.container, "field 'mContainer'", ScrollView.class);
  }

    @Override
    public void unbind() {
        OnBoardingItemFragment target = this.target;
        // A second unbind throws, since the first one already dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields lets the page's views be freed along with the fragment's view.
        target.mImage = null;
        target.mTitleText = null;
        target.mText = null;
        target.mUrlText = null;
        target.mContainer = null;
    }
}
