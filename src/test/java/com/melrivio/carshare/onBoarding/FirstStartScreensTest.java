/*
 * Covers three first-start screens: the onboarding slides, the referral screen and the location
 * notice. The onboarding and the notice are shown on a bare host, with their listener fields set
 * to lambdas that record each call, so each test checks what was reported and that the fragment
 * was removed. The referral test signs in as a guest, loads the cities and then signs in as a
 * customer before opening the screen. It then checks the code, the copy to the clipboard and the
 * share chooser.
 */
package com.melrivio.carshare.onBoarding;

import static app.map.ApiManagerTest.ok;
import static com.melrivio.carshare.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melrivio.carshare.BackendRule;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.fragments.LocationUsageFragment;
import com.melrivio.carshare.referral.ReferFriendActivity;
import com.melrivio.carshare.sdk.MelrivioSdkManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.map.ApiManagerTest;
import app.map.ScreenFoundationTest;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FirstStartScreensTest {
    @Rule
    public final BackendRule backend = new BackendRule();



    private static void idle() {
        // This idle moves the clock by 50 ms, so tasks delayed within that span run too, not only
        // those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void theSlidesShowTheirTextsAndSignInIsAskedFor() {
        ScreenFoundationTest.Host host = Robolectric.buildActivity(ScreenFoundationTest.Host.class).setup().get();
        List<Integer> actions = new ArrayList<>();
        OnBoardingFragment onboarding = new OnBoardingFragment();
        // Each action the fragment reports is appended as an int.
        onboarding.listener = actions::add;
        onboarding.show(host.getSupportFragmentManager(), null);
        idle();
        ViewPager pager = onboarding.mPager;
        // Three slides, and the indicator follows the pager to index 2.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        idle();
        assertEquals(2, onboarding.mPageIndicator.getSelection());
        // instantiateItem gives the fragment that the adapter holds for page 2, whose title and
        // link text are read.
        OnBoardingItemFragment third = (OnBoardingItemFragment) pager.getAdapter().instantiateItem(pager, 2);
        assertEquals("Unlock and drive", third.mTitleText.getText().toString());
        assertEquals(View.VISIBLE, third.mUrlText.getVisibility());

        onboarding.mLoginText.performClick();
        idle();
        // The login text reports action 11 alone, and the onboarding is removed.
        assertEquals(List.of(11), actions);
        assertTrue(!onboarding.isAdded());
    }

    @Test
    public void theReferralCodeIsCopiedAndShared() {
        // Guest sign-in and the cities run first, in this order, before the customer signs in.
        ok(MelrivioSdkManager.Credentials_Mgr::signInAsGuest);
        ok(cb -> MelrivioSdkManager.Api_Mgr.getCities((com.melrivio.carshare.sdk.api.ApiCallback) cb));
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Credentials_Mgr.signInAsCustomer("alice@example.com", "alice-secret", null, null, cb));
        ReferFriendActivity activity = Robolectric.buildActivity(ReferFriendActivity.class).setup().get();
        // The screen loads the code after it opens, so the test waits for it before reading the
        // amounts.
        waitFor(() -> "ALICE10".equals(activity.referralCode));
        assertTrue(activity.inviteeText.getText().toString().contains("10.00"));
        assertTrue(activity.referrerText.getText().toString().contains("5.00"));

        // Copy puts the code in the clip's first item and changes the label to Copied.
        activity.imgCopy.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ALICE10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", activity.referralCodeLbl.getText().toString());

        // Share opens a chooser around an intent whose text starts with the code.
        activity.shareYourCode();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Use my code ALICE10"));
    }

    @Test
    public void theLocationNoticeIsDismissedWithItsButton() {
        ScreenFoundationTest.Host host = Robolectric.buildActivity(ScreenFoundationTest.Host.class).setup().get();
        List<String> dismissed = new ArrayList<>();
        LocationUsageFragment notice = new LocationUsageFragment();
        // One entry per call, so a second call would show as a second entry.
        notice.dismissListener = () -> dismissed.add("ok");
        notice.show(host.getSupportFragmentManager(), "loc_usage");
        idle();
        assertEquals("Your location", ((TextView) notice.title).getText().toString());
        // The button calls the listener once and removes the notice.
        notice.dismiss_btn.performClick();
        idle();
        assertEquals(List.of("ok"), dismissed);
        assertTrue(!notice.isAdded());
    }
}
