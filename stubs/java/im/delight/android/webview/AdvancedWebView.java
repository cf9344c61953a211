/*
 * Unlike the library, the constructor applies no default web settings and installs no chrome
 * client, so a page's file input reaches the picker only after setWebChromeClient is called.
 */
package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the AdvancedWebView library (not served): the platform WebView with a page's file
 * input. The page's file chooser goes to openFileInput, which starts a picker from the activity
 * that shows the view; the files picked go back to the page through onActivityResult.
 */
public class AdvancedWebView extends WebView {
    protected WeakReference<Activity> mActivity;
    protected WeakReference<Fragment> mFragment;
    protected ValueCallback<Uri> mFileUploadCallbackFirst;
    protected ValueCallback<Uri[]> mFileUploadCallbackSecond;
    protected int mRequestCodeFilePicker = 51426;
    protected String mUploadableFileTypes = "*/*";

    public AdvancedWebView(Context context) {
        this(context, null);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof Activity) mActivity = new WeakReference<>((Activity) context);
    }

    public void setGeolocationEnabled(boolean enabled) {
        getSettings().setGeolocationEnabled(enabled);
    }

    /**
     * Fixed English here, while the library picks this label by the device language.
     */
    public String getFileUploadPromptLabel() {
        return "Choose a file";
    }

    /** The page's client, with the file chooser answered by openFileInput. */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Only these four callbacks reach the given client; the library's wrapper passes on the
        // others, which are dropped here.
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                openFileInput(null, callback, params.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE);
                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                client.onPermissionRequest(request);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                return client.onConsoleMessage(message);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                client.onReceivedTitle(view, title);
            }
        });
    }

    public void openFileInput(ValueCallback<Uri> uploadMessage, ValueCallback<Uri[]> filePathCallback, boolean allowMultiple) {
        mFileUploadCallbackFirst = uploadMessage;
        mFileUploadCallbackSecond = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(mUploadableFileTypes)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        // mFragment is ignored here, unlike the library.
        if (mActivity != null && mActivity.get() != null) {
            mActivity.get().startActivityForResult(Intent.createChooser(intent, getFileUploadPromptLabel()), mRequestCodeFilePicker);
        }
    }

    /** Hands the picked files (none when the picker was cancelled) to the page. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != mRequestCodeFilePicker) return;
        Uri[] picked = null;
        if (resultCode == Activity.RESULT_OK && intent != null && intent.getClipData() != null) {
            picked = new Uri[intent.getClipData().getItemCount()];
            for (int i = 0; i < picked.length; i++) picked[i] = intent.getClipData().getItemAt(i).getUri();
        } else if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
            picked = new Uri[]{intent.getData()};
        }
        if (mFileUploadCallbackFirst != null) mFileUploadCallbackFirst.onReceiveValue(picked == null ? null : picked[0]);
        if (mFileUploadCallbackSecond != null) mFileUploadCallbackSecond.onReceiveValue(picked);
        mFileUploadCallbackFirst = null;
        mFileUploadCallbackSecond = null;
    }
}
