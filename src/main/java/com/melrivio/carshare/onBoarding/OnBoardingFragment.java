/*
 * Shows the onboarding pages as a full-screen dialog that cannot be cancelled: a ViewPager of
 * pages with a dot indicator that follows the selected page, and login, sign-up and skip texts
 * that close it. Login and sign-up first report an action id to the listener, if one is set, so
 * the host must assign listener before those clicks. The back key steps back one page at a time
 * and closes the dialog only from the first page.
 */
package com.melrivio.carshare.onBoarding;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.rd.PageIndicatorView;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.BaseDialogFragment;
import app.map.OnBoardingPagerAdapter;

public class OnBoardingFragment extends BaseDialogFragment {

    /**
     * Receives the id of the chosen action before the dialog closes: 11 for login, 12 for sign-up.
     */
    public interface OnActionListener {
        void onAction(int id);
    }

    public OnActionListener listener;

    public TextView mSkipText;

    public TextView mLoginText;

    public TextView mSignUpText;

    public ViewPager mPager;

    public PageIndicatorView mPageIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.activity_on_boarding, container);
        // Fills the view fields from the inflated layout; the lines below use every one of them
        // without null checks.
        ButterKnife.bind(this, view);
        mPager.setAdapter(new OnBoardingPagerAdapter(getChildFragmentManager()));
        // The dot count comes from configuration, separately from whatever page count the adapter
        // reports.
        mPageIndicator.setCount(BuildConfigurationUtils.getConfiguration().getFeatures().getOnboarding().getNumberOfPages());
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Moves the indicator to the selected page.
                mPageIndicator.setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        mLoginText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAction(11);
            }
            dismiss();
        });

        mSignUpText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAction(12);
            }
            dismiss();
        });

        // Skip closes the dialog without telling the listener.
        mSkipText.setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Stretches the dialog window to the full screen each time the fragment starts.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Back goes to the previous page, or closes the dialog on the first one
        dialog.setOnKeyListener((d, keyCode, event) -> {
            // Only the key-up event is consumed, and key-down returns false. On index 2, back
            // scrolls to index 1; on index 0 it dismisses.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                int currentItem = mPager.getCurrentItem();
                if (currentItem > 0) {
                    mPager.setCurrentItem(currentItem - 1, true);
                } else {
                    dismiss();
                }
                return true;
            } else {
                return false;
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Setting this on the fragment as well keeps the dialog from being made cancelable again,
        // so only the key listener above and the three texts close it.
        setCancelable(false);

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setLayout(width, height);
    }
}
