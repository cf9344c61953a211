/*
 * Supplies the onboarding pager with one slide fragment per page, the page count being read from
 * the build configuration, and tells each slide its index through its arguments.
 */
package app.map;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.onBoarding.OnBoardingItemFragment;

/** The onboarding's slides, as many as the configuration gives. */
public class OnBoardingPagerAdapter extends FragmentStatePagerAdapter {
    public OnBoardingPagerAdapter(FragmentManager manager) {
        // Only the page on screen is resumed, while the neighbouring slides the pager keeps stay
        // started, so slide code tied to resume runs for the visible page alone.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        OnBoardingItemFragment slide = new OnBoardingItemFragment();
        Bundle args = new Bundle();
        // The index travels as an argument rather than a constructor value, so a slide recreated
        // by the fragment manager still knows which page it is.
        args.putInt("position", position);
        slide.setArguments(args);
        return slide;
    }

    @Override
    public int getCount() {
        return BuildConfigurationUtils.getConfiguration().getFeatures().getOnboarding().getNumberOfPages();
    }
}
