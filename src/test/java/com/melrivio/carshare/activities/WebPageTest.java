package com.melrivio.carshare.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.config.Urls;
import com.melrivio.carshare.fragments.HostedWebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.map.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private static WebActivity open(String url) {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", url)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private final Urls urls = BuildConfigurationUtils.getConfiguration().getUrls();

    private static HostedWebFragment page(WebActivity activity) {
        return (HostedWebFragment) activity.getSupportFragmentManager().findFragmentByTag("hosted");
    }

    @Test
    public void aPagesLinksAreRoutedAndBackWalksItsHistory() {
        WebActivity activity = open(urls.getContact());
        HostedWebFragment page = page(activity);
        assertEquals(urls.getContact(), shadowOf(page.webView).getLastLoadedUrl());

        HostedWebFragment.dispatchUrl(page, page.webView, "mailto:support@example.com?subject=Help");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Help", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        HostedWebFragment.dispatchUrl(page, page.webView, urls.getRegistration() + "/app_notify?title=Registration&message=Done&success=true");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppUtils.isFragmentShown(activity, "info_dlg"));

        HostedWebFragment.dispatchUrl(page, page.webView, "newtab:" + urls.getFaq());
        assertEquals(urls.getFaq(), shadowOf(page.webView).getLastLoadedUrl());
        HostedWebFragment.dispatchUrl(page, page.webView, urls.getTermsOfUse() + ".pdf");
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("url=" + urls.getTermsOfUse() + ".pdf"));

        shadowOf(page.webView).pushEntryToHistory(urls.getContact());
        shadowOf(page.webView).pushEntryToHistory(urls.getFaq());
        activity.onBackPressed();
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theRegistrationPageAsksBeforeLeaving() {
        WebActivity activity = open(BuildConfigurationUtils.getConfiguration().getUrls().getRegistration() + "?city_id=paris");
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppUtils.isFragmentShown(activity, "registration_exit_dlg"));
        assertFalse(activity.isFinishing());

        WebActivity account = open(BuildConfigurationUtils.getConfiguration().getUrls().getAccount());
        account.onBackPressed();
        assertTrue(account.isFinishing());
    }
}
