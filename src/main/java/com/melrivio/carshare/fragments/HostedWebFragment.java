/*
 * Shows a web page in an AdvancedWebView and sends every link it opens through handleUrl, which
 * either loads it in the view or passes it to another app. The page comes from url, or else from
 * htmlData; both must be set, for example by restoreState, before onViewCreated runs, since that
 * is where they are loaded. The chrome client lets only the page's own origin use the camera and
 * microphone, and asks for the runtime permissions first. The download listener fills
 * pendingDownloadRequest, which enqueueDownload submits at once or after the storage permission is
 * granted, and onDestroy clears these shared fields.
 */
package com.melrivio.carshare.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import im.delight.android.webview.AdvancedWebView;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import app.map.AppUtils;
import app.map.BaseActivity;
import app.map.BuilderBase;
import app.map.BundleFactory;
import app.map.CacheFileFilter;
import app.map.ConfirmDialog;
import app.map.CurrencyFormats;
import app.map.MailIntentBuilder;

import org.joda.time.DateTime;

public final class HostedWebFragment extends BuilderBase implements ConfirmDialog.Listener {

    /**
     * Request code for the storage permission asked for by enqueueDownload; onPermissionsGranted
     * matches it to resume the pending download.
     */
    private static final int REQUEST_CODE = 30;
    /**
     * Request code for camera and microphone, distinct from REQUEST_CODE so the permission
     * callbacks can tell the two flows apart.
     */
    private static final int PERMISSION_CAMERA_MIC_REQUEST = 1555;
    /**
     * Prefix for showing PDFs: the PDF address is appended after url= without encoding, both in
     * onViewCreated and in handleUrl.
     */
    private static final String GOOGLE_DOC_URL = "https://docs.google.com/gview?embedded=true&url=";

    /**
     * True from the end of setup in onViewCreated until onDestroy.
     */
    public boolean pageReady;
    /**
     * Page to load; it wins over htmlData and is also the origin that camera and microphone
     * requests must match.
     */
    public String url;
    /**
     * Inline HTML, loaded only when url is empty.
     */
    public String htmlData;

    public AdvancedWebView webView;
    public ProgressBar progressBar;
    /**
     * Download built by the download listener and waiting for enqueueDownload; set to null on any
     * permission denial and in onDestroy.
     */
    public DownloadManager.Request pendingDownloadRequest;

    @Override
    public final int getLayoutResId() {
        return R.layout.hosted_web_fragment;
    }

    /**
     * A null bundle keeps the current values; a missing key sets its field to null, which sends
     * onViewCreated to the next fallback source.
     */
    @Override
    public final void restoreState(Bundle bundle) {
        if (bundle != null) {
            url = bundle.getString("url");
            htmlData = bundle.getString("data");
        }
    }

    /**
     * Results are also handed to the web view so it can finish activities it started; this is
     * skipped once onDestroy has cleared webView.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != webView) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Destroys the web view, clears the shared fields and deletes the files that CacheFileFilter
     * accepts in the external cache directory, all before super runs.
     */
    @Override
    public final void onDestroy() {
        pageReady = false;
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        pendingDownloadRequest = null;
        htmlData = null;
        url = null;
        // getExternalCacheDir returns null when external storage is unavailable, hence the check
        // below.
        File cachePath = getContext().getExternalCacheDir();

        if (cachePath != null) {
            File[] cache = cachePath.listFiles(new CacheFileFilter(this));
            for (File file : cache) {
                file.delete();
            }
        }

        super.onDestroy();
    }

    /**
     * The web view is paused after the fragment, and onResume resumes it before the fragment, the
     * reverse order.
     */
    @Override
    public final void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public final void onResume() {
        webView.onResume();
        super.onResume();
    }

    /**
     * Configures the web view, installs the chrome, page and download clients, then loads url,
     * htmlData or a blank page in that order of preference.
     */
    @Override
    public final void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // A web view left from an earlier view creation is destroyed before the field is replaced.
        if (webView != null) {
            webView.destroy();
        }
        progressBar = root.findViewById(android.R.id.progress);
        // Stays visible until onPageFinished hides it.
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        webView = root.findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // File URLs may not read other files or other origins, while JavaScript and script-opened
        // windows stay enabled for the hosted page.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        webView.setGeolocationEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Hardware layers need API 11 or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        pageReady = true;
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // Handled on the UI thread, where the fragment and its context are used.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Context context = requireContext();
                        Uri page = CurrencyFormats.parseUri(String.valueOf(url));
                        if (page.getHost() == null || !page.getHost().equals(request.getOrigin().getHost())
                                || !TextUtils.equals(page.getScheme(), request.getOrigin().getScheme())) {
                            // only the hosted page itself may use the camera and microphone
                            request.deny();
                        } else if (AppUtils.hasPermission(requireContext(), Manifest.permission.CAMERA)
                                && AppUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
                            // Both runtime permissions are present, so every requested resource is
                            // granted.
                            request.grant(request.getResources());
                        } else {
                            // Only the missing permissions are requested; the web request itself
                            // is neither granted nor denied here, and onPermissionsGranted later
                            // runs the page's stopTrack script instead.
                            List<String> permissions = new ArrayList<>();
                            if (!AppUtils.hasPermission(context, Manifest.permission.CAMERA)) {
                                permissions.add(Manifest.permission.CAMERA);
                            }
                            if (!AppUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
                                permissions.add(Manifest.permission.RECORD_AUDIO);
                            }

                            if (!permissions.isEmpty()) {
                                AppUtils.requestPermissionsCompat(HostedWebFragment.this, PERMISSION_CAMERA_MIC_REQUEST, permissions.toArray(new String[0]));
                            }
                        }
                    }
                });
            }

            // Returning true marks each console message as handled, so WebView does not log it by
            // default.
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                String msg = String.format("%s @%d: %s", consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are skipped, so the activity keeps its current title.
                if (!TextUtils.isEmpty(title)) {
                    getActivity().setTitle(title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            // The API 21 form; both overloads hand the URL to dispatchUrl.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return dispatchUrl(HostedWebFragment.this, view, request.getUrl().toString());
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return dispatchUrl(HostedWebFragment.this, view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only a failed host lookup swaps in the bundled load_error page, and only while
                // the fragment is attached; other errors get just the default handling.
                if (errorCode == ERROR_HOST_LOOKUP && !isDetached()) {
                    view.loadUrl("file:///android_asset/load_error.html");
                }

                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Invoice links take the file name from the Content-Disposition text after the
                // first '=': for attachment; filename=inv42.pdf, result[1] is inv42.pdf and the
                // file is saved as client_inv42.pdf. Without a non-empty name the download is
                // dropped.
                if (url.contains("InvoiceDownload")) {
                    String[] result = contentDisposition.split("=");
                    if (1 < result.length && !TextUtils.isEmpty(result[1])) {
                        try {
                            pendingDownloadRequest = new DownloadManager.Request(CurrencyFormats.parseUri(url));
                            // The page's cookies for the URL are copied onto the request, so the
                            // download carries the same session as the page.
                            pendingDownloadRequest.setMimeType(mimetype)
                                    .addRequestHeader("cookie", CookieManager.getInstance().getCookie(url))
                                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, String.format("%s_%s", "client", result[1]))
                                    .allowScanningByMediaScanner();
                            // May only ask for the permission, leaving the request in
                            // pendingDownloadRequest for onPermissionsGranted.
                            enqueueDownload(HostedWebFragment.this);
                        } catch (IllegalStateException | SecurityException e) {
                            // the download cannot be prepared; it is skipped
                        }
                    }
                } else {
                    try {
                        pendingDownloadRequest = new DownloadManager.Request(CurrencyFormats.parseUri(url));
                        // Other downloads are named from the current epoch seconds, e.g.
                        // 1700000000-invoice.pdf, whatever their MIME type.
                        pendingDownloadRequest.setMimeType(mimetype)
                                .addRequestHeader("cookie", CookieManager.getInstance().getCookie(url))
                                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, DateTime.now().getMillis() / 1000L + "-invoice.pdf")
                                .allowScanningByMediaScanner();
                        enqueueDownload(HostedWebFragment.this);
                    } catch (IllegalStateException | SecurityException e) {
                        // the download cannot be prepared; it is skipped
                    }
                }
            }
        });
        if (!TextUtils.isEmpty(url)) {
            // The query is cut off before the extension test, so a.pdf?x=1 still opens through the
            // viewer prefix.
            if (url.split("\\?")[0].endsWith(".pdf")) {
                webView.loadUrl(BundleFactory.newStringBuilder(GOOGLE_DOC_URL).append(url).toString());
            } else {
                webView.loadUrl(url);
            }
        } else if (!TextUtils.isEmpty(htmlData)) {
            // Inline HTML is used only when no url is set.
            webView.loadData(htmlData, "text/html", null);
        } else {
            // about:blank keeps the view empty when neither source is given.
            webView.loadUrl("about:blank");
        }
    }

    /**
     * Returns true whatever handleUrl does, so WebView never continues a navigation on its own;
     * any load happens explicitly through view.loadUrl inside handleUrl.
     */
    public static boolean dispatchUrl(HostedWebFragment fragment, WebView view, String url) {
        fragment.handleUrl(view, url);
        return true;
    }

    /**
     * The launch depends on how many activities match: none shows a ConfirmDialog with messageStr,
     * one is started directly, and two or more go through a chooser titled chooserMessage.
     */
    public final void startIntentSafely(Context context, Intent intent, String chooserMessage, String messageStr) {
        final int resultCount = context.getPackageManager().queryIntentActivities(intent, 0).size();
        switch (resultCount) {
            case 0: {
                // The host activity is cast to BaseActivity, so any other activity type throws
                // here.
                final BaseActivity baseActivity = (BaseActivity) getActivity();
                final Bundle b = BundleFactory.createBundle("cancelable", true, "positive_id", R.string.TXT_GENERAL_OK);
                b.putString("message", messageStr);
                final ConfirmDialog dialog = new ConfirmDialog();
                dialog.setArguments(b);
                AppUtils.showDialogInActivity(baseActivity, dialog, "external_app_not_found");
                break;
            }
            case 1:
                context.startActivity(intent);
                break;
            default:
                context.startActivity(Intent.createChooser(intent, chooserMessage));
                break;
        }
    }

    /**
     * Chooses by URI scheme: map and unknown links go to other apps, mailto builds an e-mail
     * intent, tel dials, http and https are handled in the view, and intent URIs are parsed and
     * launched. It returns true whenever it completes.
     */
    public final boolean handleUrl(WebView view, String url) {
        final Uri parsedUrl = CurrencyFormats.parseUri(url);
        final String urlSheme = parsedUrl.getScheme();

        final Context context = AppUtils.findActivity(view);
        switch (urlSheme) {
            case "maps":
            case "geo:0,0?q=":
                // If no app can take the map link, the URL is loaded in the view instead.
                try {
                    startIntentSafely(context,
                    new Intent(Intent.ACTION_VIEW, parsedUrl),
                    context.getString(R.string.TXT_GENERAL_CHOOSE_NAV_APP),
                    "Sorry you don't have this application installed on your phone"
                    );
                } catch (ActivityNotFoundException e) {
                    view.loadUrl(url);
                }
                break;
            case "newtab":
                view.loadUrl(url.split("newtab:")[1]);
                break;
            case "mailto": {
                final MailTo mailTo = MailTo.parse(url);
                final Activity activity = AppUtils.findActivity(view);
                if (activity == null) {
                    // An explicit NullPointerException ends the mailto case when the view has no
                    // activity.
                    throw new NullPointerException();
                }
                final ComponentName componentName = activity.getComponentName();
                // e-mail share intent, shown through a chooser
                final MailIntentBuilder builder = new MailIntentBuilder(activity, componentName);
                // The rfc822 type aims the share at apps that handle e-mail messages.
                builder.intent.setType("message/rfc822");
                if (mailTo.getTo() != null) {
                    final String to = mailTo.getTo();
                    // Lists are created on first use, and each mailto field adds one address
                    // string as given.
                    if (builder.toAddresses == null) {
                        builder.toAddresses = new ArrayList<>();
                    }
                    builder.toAddresses.add(to);
                }
                if (mailTo.getCc() != null) {
                    final String cc = mailTo.getCc();
                    if (builder.ccAddresses == null) {
                        builder.ccAddresses = new ArrayList<>();
                    }
                    builder.ccAddresses.add(cc);
                }
                if (mailTo.getSubject() != null) {
                    builder.intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                }
                if (mailTo.getBody() != null) {
                    // The body is read as HTML, so markup in it becomes styled text in EXTRA_TEXT.
                    final Spanned body = Html.fromHtml(mailTo.getBody());
                    builder.intent.putExtra(Intent.EXTRA_TEXT, body);
                }
                final Context builderContext = builder.context;
                // Each address list is passed to combineArrayExtra under its extra key and then
                // set to null.
                if (builder.toAddresses != null) {
                    builder.combineArrayExtra(Intent.EXTRA_EMAIL, builder.toAddresses);
                    builder.toAddresses = null;
                }
                if (builder.ccAddresses != null) {
                    builder.combineArrayExtra(Intent.EXTRA_CC, builder.ccAddresses);
                    builder.ccAddresses = null;
                }
                if (builder.bccAddresses != null) {
                    builder.combineArrayExtra(Intent.EXTRA_BCC, builder.bccAddresses);
                    builder.bccAddresses = null;
                }
                // Keeps the action matched to the attachment count: SEND_MULTIPLE with zero or one
                // stream becomes SEND carrying at most the first stream, and SEND with two or more
                // streams becomes SEND_MULTIPLE with the whole list.
                final boolean multipleStreams = builder.streams != null && builder.streams.size() > 1;
                final boolean isSendMultiple = Intent.ACTION_SEND_MULTIPLE.equals(builder.intent.getAction());
                if (!multipleStreams && isSendMultiple) {
                    builder.intent.setAction(Intent.ACTION_SEND);
                    if (builder.streams != null && !builder.streams.isEmpty()) {
                        builder.intent.putExtra(Intent.EXTRA_STREAM, builder.streams.get(0));
                    } else {
                        builder.intent.removeExtra(Intent.EXTRA_STREAM);
                    }
                    builder.streams = null;
                }
                if (multipleStreams && !isSendMultiple) {
                    builder.intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    if (builder.streams != null && !builder.streams.isEmpty()) {
                        builder.intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, builder.streams);
                    } else {
                        builder.intent.removeExtra(Intent.EXTRA_STREAM);
                    }
                }
                // The chooser is started from the builder's own context and titled by
                // builder.chooserTitle.
                builderContext.startActivity(Intent.createChooser(builder.intent, builder.chooserTitle));
                break;
            }
            case "tel":
                try {
                    final PackageManager packageManager = context.getPackageManager();
                    // calls are only possible on devices with telephony
                    if (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                        // With call permission the number is called at once; otherwise the dialer
                        // opens with it filled in.
                        final String phoneCallAction = AppUtils.hasCallPermission(context) ?
                                Intent.ACTION_CALL : Intent.ACTION_DIAL;
                        final Uri phoneUri = CurrencyFormats.parseUri(url);
                        context.startActivity(new Intent(phoneCallAction, phoneUri));
                    }
                } catch (SecurityException e) {
                    // ignored
                } catch (ActivityNotFoundException ex) {
                    // ignored
                }
                break;
            case "http":
            case "https":
                // app_notify links fill a non-cancelable dialog from the title and message query
                // values; the tag is sign_out_dlg for action=disconnect, else close_webview_dlg
                // for closeview=true, else info_dlg, with action tested first.
                if (url.contains("app_notify")) {
                    final BaseActivity activity = (BaseActivity) getActivity();
                    final Bundle bundle = BundleFactory.createBundle("cancelable", false, "positive_id", R.string.TXT_GENERAL_OK);
                    bundle.putString("title", parsedUrl.getQueryParameter("title"));
                    bundle.putString("message_html", parsedUrl.getQueryParameter("message"));
                    final ConfirmDialog dialog = new ConfirmDialog();
                    dialog.setArguments(bundle);
                    AppUtils.showDialogInActivity(activity, dialog,
                            "disconnect".equalsIgnoreCase(parsedUrl.getQueryParameter("action")) ? "sign_out_dlg"
                            : "true".equalsIgnoreCase(parsedUrl.getQueryParameter("closeview")) ? "close_webview_dlg"
                            : "info_dlg");
                    // A success parameter also logs an analytics event: success=false or success=0
                    // gives registration_uncomplete, and any other value gives
                    // registration_complete.
                    if (parsedUrl.getQueryParameter("success") != null) {
                        AppUtils.trackAnalyticsEvent("app",
                                parsedUrl.getBooleanQueryParameter("success", false) ? "registration_complete"
                                : "registration_uncomplete", null);
                    }
                } else if (url.contains("app_popover")) {
                    // For app_popover the url parameter is either a relative path joined to the
                    // link's text before '@', or a PDF shown through the viewer.
                    final String uriString = parsedUrl.getQueryParameter("url");

                    if (!TextUtils.isEmpty(uriString)
                            && 3 <= uriString.length()
                            && uriString.contains("../")) {
                        final String[] parts = url.split("@");
                        if (2 == parts.length) {
                            view.loadUrl(String.format("%s%s", parts[0], uriString));
                        }
                    } else if (!TextUtils.isEmpty(uriString) && uriString.endsWith(".pdf")) {
                        view.loadUrl(GOOGLE_DOC_URL + uriString);
                    }
                } else if (url.endsWith(".pdf")) {
                    view.loadUrl(GOOGLE_DOC_URL + url);
                } else {
                    // Links containing app_lang are neither loaded nor handed on.
                    if (!url.contains("app_lang")) {
                        view.loadUrl(url);
                    }
                }
                break;
            case "intent":
                // intent: URIs are limited to browsable activities and stripped of any explicit
                // component and selector, so the page cannot name a specific component;
                // startIntentSafely then resolves the matching apps.
                try {
                    Intent intent;
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startIntentSafely(AppUtils.findActivity(view),
                            intent,
                            "Choose the application",
                            "Sorry you don't have this application installed on your phone");

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            // Any other scheme is offered to apps through ACTION_VIEW, and failures are only
            // printed.
            default:
                try {
                    startIntentSafely(AppUtils.findActivity(view),
                            new Intent(Intent.ACTION_VIEW, parsedUrl),
                            "Choose the application",
                            "Sorry you don't have this application installed on your phone"
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return true;
    }

    /**
     * Requires pendingDownloadRequest to be set; it is submitted when WRITE_EXTERNAL_STORAGE is
     * held, otherwise the permission is asked for under REQUEST_CODE and the request stays
     * pending.
     */
    public static void enqueueDownload(HostedWebFragment fragment) {
        if (AppUtils.hasPermission(fragment.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ((DownloadManager)fragment.getContext().getSystemService(Context.DOWNLOAD_SERVICE))
                    .enqueue(fragment.pendingDownloadRequest);
        } else {
            AppUtils.requestPermissionsCompat(fragment, REQUEST_CODE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    /**
     * For camera and microphone, once both are held the page's stopTrack function is run; for
     * storage, the pending download goes back through enqueueDownload.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (PERMISSION_CAMERA_MIC_REQUEST == requestCode
                && AppUtils.hasPermission(requireContext(), Manifest.permission.CAMERA)
                && AppUtils.hasPermission(requireContext(), Manifest.permission.RECORD_AUDIO)) {
            webView.evaluateJavascript("javascript: stopTrack()", null);
        } else if (REQUEST_CODE == requestCode && pendingDownloadRequest != null) {
            enqueueDownload(this);
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial drops the pending download, including a denial of the camera request.
        pendingDownloadRequest = null;
        super.onPermissionsDenied(requestCode, perms);
        // While camera or microphone is still missing, a non-cancelable dialog explains it, with
        // this fragment as target so onDialogPositiveClick receives its tag.
        if (PERMISSION_CAMERA_MIC_REQUEST == requestCode
                && (!AppUtils.hasPermission(requireContext(), Manifest.permission.CAMERA)
                || !AppUtils.hasPermission(requireContext(), Manifest.permission.RECORD_AUDIO))) {
            Bundle bundle = new Bundle();
            bundle.putInt("message_id", R.string.Registration_permissions_popup_message);
            bundle.putInt("positive_id", R.string.TXT_GENERAL_OK);
            bundle.putBoolean("cancelable", false);
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.setArguments(bundle);
            dialog.setTargetFragment(this, 0);
            dialog.show(getFragmentManager(), "camera_microphone_permissions");
        }
    }

    @Override
    public void onDialogPositiveClick(Bundle dialogArgs, String tag) {
        // OK on the permission dialog runs the page's historyBack function; other tags are
        // ignored.
        if ("camera_microphone_permissions".equals(tag)) webView.evaluateJavascript("javascript: historyBack()", null);
    }

    /**
     * Neutral and cancelled dialogs need no action here.
     */
    @Override
    public void onDialogNeutral(Bundle dialogArgs, String tag) {
    }

    @Override
    public void onDialogCancelled(Bundle dialogArgs, String tag) {
    }

    /**
     * Declares no members of its own; everything comes from BuilderBase.FragmentBuilder.
     */
    public final static class Builder extends BuilderBase.FragmentBuilder<Builder> {
    }
}
