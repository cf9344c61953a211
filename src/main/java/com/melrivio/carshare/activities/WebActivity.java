/*
 * Hosts a web page in a HostedWebFragment built from the launch intent's url and data extras, and
 * adds close, back and sign-out handling around it. handleIntent decides from the configuration
 * and the url whether leaving needs a confirmation, shows the sign-out control when the actions
 * extra is true, and adds the fragment; currentFragment then receives activity results and back
 * presses. Back first walks the web view's history, then either asks for confirmation or finishes.
 * Sign-out, from the view or the menu, opens a confirmation dialog tagged log_out_action, and a
 * positive answer signs in as guest and closes the activity on success.
 */
package com.melrivio.carshare.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.dialog.CustomDialog;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.fragments.HostedWebFragment;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;

import java.util.List;

import app.map.AppUtils;
import app.map.BaseActivity;
import app.map.BuilderBase;
import app.map.ConfirmDialog;
import app.map.CurrencyFormats;
import app.map.UrlMatcher;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * A container Activity that displays a web page in a {@link HostedWebFragment}.
 */
public final class WebActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Found in setupViews and null when the layout lacks it, so handleIntent and setupViews check
     * it before use.
     */
    public View signOutView;

    /**
     * Set in handleIntent; true only when the registration exit popup is enabled and the url extra
     * matches the registration URL, and then back and close ask before finishing.
     */
    public boolean exitConfirmationEnabled = false;

    /** The hosted page that back and the activity results go to. */
    public Fragment currentFragment;

    @Override
    public final void setupActionBar(ActionBar toolbarHelper) {
        super.setupActionBar(toolbarHelper);

        // With a non-null bar the home button is shown with a close icon; a null bar leaves
        // everything as the base class set it.
        if (toolbarHelper != null) {
            toolbarHelper.setDisplayShowHomeEnabled(true);
            toolbarHelper.setDisplayHomeAsUpEnabled(true);
            toolbarHelper.setHomeAsUpIndicator(R.drawable.img_general_close);
        }
    }

    @Override
    public final void onDialogPositiveClick(Bundle arguments, String tag) {
        super.onDialogPositiveClick(arguments, tag);

        // Only the sign-out dialog's tag is handled: the user becomes a guest and the activity
        // closes once that succeeds, while on failure the page stays open.
        if ("log_out_action".equals(tag)) {
            MelrivioSdkManager.Credentials_Mgr.signInAsGuest(new ApiCallback<Void>(){

                @Override
                public void onSuccess(Void obj) {
                    finish();
                }

                @Override
                public void onFailure(VlgErrorsEnum vlgError) {

                }
            });
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {
        // do nothing
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> permissions) {
        // do nothing
    }

    @Override
    public final void handleIntent(Intent intent) {
        super.handleIntent(intent);

        // The url extra is compared with the configured registration URL by UrlMatcher, and the
        // result decides how back and close behave.
        exitConfirmationEnabled = BuildConfigurationUtils.getConfiguration().getFeatures().getRegistration().getExitConfirmationPopup().getEnabled() &&
                UrlMatcher.matches(intent.getStringExtra("url"),
                        BuildConfigurationUtils.getConfiguration().getUrls().getRegistration(),
                        getBaseContext());
        // Visibility follows the actions extra, which defaults to false.
        if (signOutView != null) signOutView.setVisibility(intent.getBooleanExtra("actions", false) ? View.VISIBLE : View.GONE);
        final FragmentManager manager = getSupportFragmentManager();
        final Fragment fragment;
        final BuilderBase.Builder builder = new HostedWebFragment.Builder();
        final String url = intent.getStringExtra("url");
        // Missing or empty extras are left out, so the fragment receives only keys that have
        // content.
        if (!TextUtils.isEmpty(url)) {
            builder.args.putString("url", url);
        }
        final String data = intent.getStringExtra("data");
        if (!TextUtils.isEmpty(data)) {
            builder.args.putString("data", data);
        }
        // Each handleIntent call adds a new fragment under the tag hosted with no transition, and
        // currentFragment points to the newest one.
        fragment = new HostedWebFragment();
        fragment.setArguments(builder.args);
        currentFragment = fragment;
        final int id = getContainerId();
        final FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(id, fragment, "hosted");
        transaction.setTransition(0);
        transaction.commit();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.web_activity;
    }

    @Override
    public final void setupViews() {
        signOutView = this.findViewById(R.id.sign_out);

        // Home gets a click listener only when the sign-out view exists.
        if (signOutView != null) {
            signOutView.setOnClickListener(this);
            this.findViewById(android.R.id.home).setOnClickListener(this);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to the hosted fragment after the base class sees it; before
        // handleIntent has run there is no fragment to receive it.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onBackPressed() {
        if (currentFragment instanceof HostedWebFragment) {
            final HostedWebFragment hostedFragment = (HostedWebFragment) currentFragment;
            // the web view is only available once the fragment has created it
            final WebView webView = hostedFragment.pageReady ? hostedFragment.webView : null;

            // Example: on a page two links deep, two presses go back one page each, and only a
            // third press reaches the exit logic.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();

                return;
            }
        }

        if (exitConfirmationEnabled) {
            showExitConfirmationDialog();
        } else {
            finish();
        }
    }

    @Override
    public final void onClick(View view) {
        final int id = view.getId();

        switch (id) {
            case android.R.id.home:
                // Close follows the same exit rule as back but skips the web history.
                if (exitConfirmationEnabled) {
                    showExitConfirmationDialog();
                } else {
                    finish();
                }

                break;

            case R.id.sign_out:
                // Same dialog as the menu item; its tag log_out_action is what
                // onDialogPositiveClick checks.
                final Bundle args = new Bundle();
                args.putInt("negative_id", R.string.TXT_GENERAL_NO);
                args.putInt("positive_id", R.string.TXT_GENERAL_YES);
                args.putInt("title_id", R.string.TXT_MYACCOUNT_LOGOUT);
                args.putInt("message_id", R.string.TXT_MYACCOUNT_CONFIRMLOGOUT);
                final ConfirmDialog fragment = new ConfirmDialog();
                fragment.setArguments(args);
                AppUtils.showDialogInActivity(this, fragment, "log_out_action");
                break;

            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actions, menu);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.sign_out) {
            final Bundle args = new Bundle();
            args.putInt("negative_id", R.string.TXT_GENERAL_NO);
            args.putInt("positive_id", R.string.TXT_GENERAL_YES);
            args.putInt("title_id", R.string.TXT_MYACCOUNT_LOGOUT);
            args.putInt("message_id", R.string.TXT_MYACCOUNT_CONFIRMLOGOUT);
            final ConfirmDialog fragment = new ConfirmDialog();
            fragment.setArguments(args);
            AppUtils.showDialogInActivity(this, fragment, "log_out_action");

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        CurrencyFormats.setupActivity(this);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The menu item follows the same actions extra as the sign-out view.
        CurrencyFormats.setItemVisible(menu, R.id.sign_out, getIntent().getBooleanExtra("actions", false));

        return true;
    }

    public final void showExitConfirmationDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder();

        // Positive finishes; the cancel and neutral callbacks are empty, so the page stays open.
        builder.setPositiveId(R.string.Registration_exitPopUp_confirmButton_title);
        builder.setNegativeId(R.string.Registration_exitPopUp_cancelButton_title);
        builder.setMessageId(R.string.Registration_exitPopUp_message);
        builder.setTitleId(R.string.Registration_exitPopUp_title);
        final ConfirmDialog fragment = (ConfirmDialog) builder.build();

        fragment.listener = new ConfirmDialog.Callback() {

            @Override
            public void onDialogCancelled(Bundle arguments, String tag) {

            }

            @Override
            public void onDialogPositiveClick(Bundle arguments, String tag) {
                finish();
            }

            @Override
            public void onDialogNeutral(Bundle arguments, String tag) {

            }
        };

        AppUtils.showDialogInActivity(this, fragment, "registration_exit_dlg");
    }
}
