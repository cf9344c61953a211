/*
 * Checks WebActivity and its hosted fragment: how links in a page are routed, how back behaves,
 * and what a page may use of the camera, file upload and downloads. open builds the activity with
 * a "url" extra and idles the main looper so the fragment tagged "hosted" is in place; page
 * fetches it by that tag. The WebView shadow records loaded URLs, history, back calls and
 * listeners, which the tests read instead of rendering. Every URL comes from the build
 * configuration, so the checks follow whatever hosts it names.
 */
package com.melrivio.carshare.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.PermissionRequest;

import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.config.Urls;
import com.melrivio.carshare.fragments.CustomAdvancedWebView;
import com.melrivio.carshare.fragments.HostedWebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.map.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private static WebActivity open(String url) {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", url)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Read once per test instance, so every assertion in a test uses the same configured values.
     */
    private final Urls urls = BuildConfigurationUtils.getConfiguration().getUrls();

    private static HostedWebFragment page(WebActivity activity) {
        return (HostedWebFragment) activity.getSupportFragmentManager().findFragmentByTag("hosted");
    }

    @Test
    public void aPagesLinksAreRoutedAndBackWalksItsHistory() {
        WebActivity activity = open(urls.getContact());
        HostedWebFragment page = page(activity);
        // The page starts on the URL given in the extra.
        assertEquals(urls.getContact(), shadowOf(page.webView).getLastLoadedUrl());

        // dispatchUrl is called directly with each link; a mailto link becomes a chooser whose
        // inner intent carries the address and subject split out.
        HostedWebFragment.dispatchUrl(page, page.webView, "mailto:support@example.com?subject=Help");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Help", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // An app_notify path under the registration URL is turned into the info dialog rather than
        // loaded.
        HostedWebFragment.dispatchUrl(page, page.webView, urls.getRegistration() + "/app_notify?title=Registration&message=Done&success=true");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppUtils.isFragmentShown(activity, "info_dlg"));

        // The newtab: prefix is dropped and the rest loads in the same view.
        HostedWebFragment.dispatchUrl(page, page.webView, "newtab:" + urls.getFaq());
        assertEquals(urls.getFaq(), shadowOf(page.webView).getLastLoadedUrl());
        // A PDF link is not loaded as is; the view loads another URL that carries the PDF address
        // in its url parameter.
        HostedWebFragment.dispatchUrl(page, page.webView, urls.getTermsOfUse() + ".pdf");
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("url=" + urls.getTermsOfUse() + ".pdf"));

        // With two history entries the view can go back, so back calls goBack once and the
        // activity stays open.
        shadowOf(page.webView).pushEntryToHistory(urls.getContact());
        shadowOf(page.webView).pushEntryToHistory(urls.getFaq());
        activity.onBackPressed();
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theRegistrationPageAsksBeforeLeaving() {
        WebActivity activity = open(BuildConfigurationUtils.getConfiguration().getUrls().getRegistration() + "?city_id=paris");
        // The registration page, query included, answers back with a confirmation dialog; the
        // account page has none and finishes.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppUtils.isFragmentShown(activity, "registration_exit_dlg"));
        assertFalse(activity.isFinishing());

        WebActivity account = open(BuildConfigurationUtils.getConfiguration().getUrls().getAccount());
        account.onBackPressed();
        assertTrue(account.isFinishing());
    }

    /** A page's request for the camera and microphone, from the given origin. */
    private static final class Asking extends PermissionRequest {
        /**
         * granted stays null until grant or deny runs, so the assertions can tell no answer from a
         * denial.
         */
        final Uri origin;
        Boolean granted;

        Asking(String origin) {
            this.origin = Uri.parse(origin);
        }

        @Override
        public Uri getOrigin() {
            return origin;
        }

        @Override
        public String[] getResources() {
            return new String[]{RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE};
        }

        @Override
        public void grant(String[] resources) {
            granted = true;
        }

        @Override
        public void deny() {
            granted = false;
        }
    }

    @Test
    public void theCameraIsTheHostedPagesAloneAndItsPhotoAndDownloadReachThePage() throws Exception {
        // Camera and microphone are granted to the app first, so the only question left is which
        // origin may use them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        WebActivity activity = open(urls.getContact());
        HostedWebFragment page = page(activity);
        // File URLs in the hosted view can reach neither other files nor other origins.
        assertFalse(page.webView.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(page.webView.getSettings().getAllowUniversalAccessFromFileURLs());
        Uri contact = Uri.parse(urls.getContact());
        // The page's own origin is built from the contact URL's scheme and authority, the form
        // getOrigin returns.
        Asking own = new Asking(contact.getScheme() + "://" + contact.getEncodedAuthority());
        Asking other = new Asking("https://elsewhere.example");
        shadowOf(page.webView).getWebChromeClient().onPermissionRequest(own);
        shadowOf(page.webView).getWebChromeClient().onPermissionRequest(other);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, own.granted);
        assertEquals(Boolean.FALSE, other.granted);

        // a camera app writes the photo where the chooser told it to, and the page receives it
        CustomAdvancedWebView web = (CustomAdvancedWebView) page.webView;
        Uri[][] upload = new Uri[1][];
        // Opening the file input sets photoUri; a file is created under that name in the external
        // cache to act as the photo a camera wrote.
        web.openFileInput(null, uris -> upload[0] = uris, false);
        assertTrue(new java.io.File(activity.getExternalCacheDir(), web.photoUri.getLastPathSegment()).createNewFile());
        // RESULT_OK with no data intent leads the page's callback to receive photoUri alone.
        page.onActivityResult(51426, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{web.photoUri}, upload[0]);

        // an invoice asked for before storage is allowed is downloaded once it is
        shadowOf(page.webView).getDownloadListener().onDownloadStart(urls.getAccount() + "/invoice", "agent", "attachment", "application/pdf", 10);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.onRequestPermissionsResult(30, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
