/*
 * Drives the email-and-password sign-in screen. The sign button, or the keyboard's send or done
 * action on the password field, checks the field group and shows a waiting dialog. When reCAPTCHA
 * is enabled in the build configuration, it runs a "login" reCAPTCHA action with the handle in
 * authState before the credentials are sent. The outcome arrives in loginCallback, which fetches
 * the user on success, opens the two-factor screen for code 1103, offers a support call for code
 * 1104 and shows an error dialog otherwise. The two-factor screen answers through onActivityResult
 * under request code 1111, and a successful answer re-enters loginCallback.onSuccess.
 */
package com.melrivio.carshare.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.recaptcha.Recaptcha;
import com.google.android.gms.recaptcha.RecaptchaAction;
import com.google.android.gms.recaptcha.RecaptchaActionType;
import com.google.android.gms.recaptcha.RecaptchaHandle;
import com.google.android.material.textfield.TextInputLayout;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.config.ReCaptcha;
import com.melrivio.carshare.dialog.CallSupportDialog;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.widgets.validation.ValidatedEditText;

import app.map.AnalyticsTracker;
import app.map.AppUtils;
import app.map.BaseActivity;
import app.map.BundleFactory;
import app.map.ConfirmDialog;
import app.map.FieldValidator;
import app.map.LoginRecaptchaFailureListener;
import app.map.LoginRecaptchaSuccessListener;
import app.map.LoginSession;
import app.map.RecaptchaInitFailureListener;
import app.map.RecaptchaInitSuccessListener;
import app.map.SelectedCityStore;
import app.map.UserFetchCallback;
import app.map.ValidationGroup;
import app.map.WaitingDialog;

public final class SignInActivity extends BaseActivity implements TextView.OnEditorActionListener
{
    /**
     * Handle from reCAPTCHA initialisation, passed to execute on each sign-in and closed in
     * onDestroy; with reCAPTCHA disabled, onCreate starts no initialisation.
     */
    public RecaptchaHandle authState;
    /**
     * Set when the two-factor screen is launched and cleared when its result comes back under
     * request code 1111.
     */
    public boolean twoFactorStarted = false;
    
    /**
     * Holds the email and password fields so the sign click can find the first one in error.
     */
    public final ValidationGroup errorGroup = new ValidationGroup();
    public ValidatedEditText emailField;
    public ValidatedEditText passwordField;
    public AppCompatCheckBox rememberCheckBox;
    
    /**
     * Receives the result of signInAsCustomer; onActivityResult also calls it directly with null
     * after a passed two-factor check.
     */
    public final ApiCallback<Void> loginCallback = new ApiCallback<Void>()
    {
        @Override
        public void onSuccess(final Void result) {
            // Sign-in finishes only once the user profile is fetched; UserFetchCallback carries
            // the activity on from there.
            MelrivioSdkManager.Api_Mgr.getUser(new UserFetchCallback(SignInActivity.this));
        }
        
        @Override
        public void onFailure(final VlgErrorsEnum e) {
            // CODE_1103: a two-factor code is required, CODE_1104: the login was refused after the reCAPTCHA check
            switch (e) {
                // While twoFactorStarted is true, a repeated 1103 opens nothing, so only one
                // two-factor screen sits on top of this one. The typed login goes along as the
                // "login" extra that screen sends with the code.
                case CODE_1103: {
                    if (!twoFactorStarted) {
                        twoFactorStarted = true;
                        final Intent intent = new Intent(getApplicationContext(), SignInTwoFactorValidationActivity.class);
                        intent.putExtra("login", AppUtils.getViewText(emailField));
                        // Request code 1111 is the one onActivityResult matches.
                        startActivityForResult(intent, 1111);
                        break;
                    }
                    break;
                }
                // The number comes from the selected city when that city is known and has one,
                // otherwise from the TXT_CALL_CENTER_NUMBER string. An unknown city id gives null,
                // hence "" and then the default; an empty city number is treated the same way.
                case CODE_1104: {
                    final String phoneNumber = (MelrivioSdkManager.Cities_Mgr.getCityFromId(SelectedCityStore.INSTANCE.getCityId()) != null) ? MelrivioSdkManager.Cities_Mgr.getCityFromId(SelectedCityStore.INSTANCE.getCityId()).getContactPhoneNumber() : "";
                    final String callCenterNumberToBeUsed = TextUtils.isEmpty(phoneNumber) ? SignInActivity.this.getString(R.string.TXT_CALL_CENTER_NUMBER) : phoneNumber;
                    AppUtils.showDialogInActivity(SignInActivity.this, new CallSupportDialog.Builder().setPositiveButton(R.string.reCaptcha_login_failPopUp_noPhoneNumber_actionButton_title).setNegativeButton(R.string.reCaptcha_login_failPopUp_noPhoneNumber_cancelButton_title).setMessage(R.string.reCaptcha_login_failPopUp_noPhoneNumber_message).setTitle(R.string.reCaptcha_login_failPopUp_noPhoneNumber_title).setPhoneNumber(callCenterNumberToBeUsed).build(), "call_dlg");
                    AppUtils.dismissDialogInActivity(SignInActivity.this, "waiting_dlg");
                    break;
                }
                // Every other code goes through showErrorDialog, which maps the message and also
                // closes the waiting dialog.
                default: {
                    SignInActivity.this.showErrorDialog(e);
                    break;
                }
            }
        }
    };
    
    @Override
    public final int getLayoutId() {
        return R.layout.sign_activity;
    }
    
    /**
     * Wires the click targets to onClick and shares the email field's typeface with the password
     * layout and field. It fills the email from a "login_key" extra when the launching intent
     * carries one.
     */
    @Override
    public final void setupViews() {
        this.findViewById(R.id.sign).setOnClickListener(this);
        this.findViewById(R.id.register).setOnClickListener(this);
        this.findViewById(R.id.signin_close_btn).setOnClickListener(this);
        ((TextView)this.findViewById(R.id.forgot)).setOnClickListener(this);
        this.emailField = (ValidatedEditText)this.findViewById(R.id.email);
        this.passwordField = (ValidatedEditText)this.findViewById(R.id.password);
        final TextInputLayout viewById = (TextInputLayout)this.findViewById(R.id.textInputLayout3);
        final Typeface typeface = this.emailField.getTypeface();
        if (typeface != null) {
            viewById.setTypeface(typeface);
            this.passwordField.setTypeface(typeface);
        }
        this.emailField.setValidator(FieldValidator.NO_VALIDATION);
        this.passwordField.setValidator(FieldValidator.NO_VALIDATION);
        // errorGroup is scanned in insertion order, so the email field gets the focus when both
        // fields are in error.
        this.errorGroup.members.add(this.emailField);
        this.errorGroup.members.add(this.passwordField);
        this.emailField.setFilters(new InputFilter[] { new LoginFilter.UsernameFilterGeneric() });
        // Lets the keyboard action on the password field submit through onEditorAction.
        this.passwordField.setOnEditorActionListener(this);
        this.rememberCheckBox = (AppCompatCheckBox)this.findViewById(R.id.remember);
        this.rememberCheckBox.setOnClickListener(this);
        // For business builds the remember choice is forced on and hidden. INVISIBLE, so it
        // still takes up space in the layout.
        if (BuildConfigurationUtils.getConfiguration().getFeatures().getFreeFloatingForBusiness()) {
            this.rememberCheckBox.setChecked(true);
            this.rememberCheckBox.setVisibility(View.INVISIBLE);
        }
        else {
            // Defaults to checked when no "remember" preference has been saved yet.
            this.rememberCheckBox.setChecked(super.preferences.getBoolean("remember", true));
        }
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null && extras.getString("login_key", null) != null) {
            this.emailField.setValue(extras.getString("login_key"));
        }
    }
    
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 1111 is handled here; other codes get the base class handling alone.
        switch (requestCode) {
            case 1111: {
                this.twoFactorStarted = false;
                // Any result other than RESULT_OK, including a back press, ends the attempt
                // with no error dialog.
                if (RESULT_OK != resultCode) {
                    AppUtils.dismissDialogInActivity(this, "waiting_dlg");
                    break;
                }
                // Re-enters the normal success path, so a passed two-factor check ends with the
                // same user fetch as a direct sign-in.
                this.loginCallback.onSuccess(null);
                break;
            }
        }
    }
    
    @Override
    public final void onClick(final View view) {
        switch (view.getId()) {
            case R.id.forgot: {
                // Forgot and register both open URLs from the build configuration with the base
                // class's getWebExtras.
                super.openUrl(BuildConfigurationUtils.getConfiguration().getUrls().getForgot(), this.getWebExtras());
                break;
            }
            case R.id.sign: {
                // Every field is validated; the first invalid one gets the focus
                final ValidationGroup group = this.errorGroup;
                // Reset on each tap so a field corrected since the last tap no longer takes the
                // focus.
                group.firstInvalidView = null;
                for (final ValidationGroup.Groupable groupable : group.members) {
                    // Only the first member with an error is recorded; a member in error that is
                    // not a View throws IllegalStateException.
                    if (groupable.hasError() && group.firstInvalidView == null) {
                        if (!(groupable instanceof View)) {
                            throw new IllegalStateException("Groupable must be a subclass of view");
                        }
                        group.firstInvalidView = (View)groupable;
                    }
                }
                if (group.firstInvalidView != null) {
                    final View focusableView = this.errorGroup.firstInvalidView;
                    if (focusableView != null) {
                        focusableView.requestFocus();
                    }
                    return;
                }
                // Shown before either branch, so the user waits through both the reCAPTCHA round
                // trip and the login request.
                AppUtils.showDialogInActivity(this, new WaitingDialog.Builder().setMessage(R.string.TXT_GENERAL_WAIT_MOMENT).build(), "waiting_dlg");
                final ReCaptcha reCaptcha = BuildConfigurationUtils.getConfiguration().getFeatures().getReCaptcha();
                // reCAPTCHA counts as enabled only when the config object exists and its flag is
                // non-null and true. In every other case the credentials are sent directly with a
                // null token and action.
                if (reCaptcha == null || reCaptcha.getEnabled() == null || !reCaptcha.getEnabled()) {
                    this.signInWithCredentials(view, null, null);
                    return;
                }
                // Both listeners are registered with this activity, so the Task API removes them
                // once the activity stops. The success listener receives the clicked view along
                // with the activity.
                Recaptcha.getClient(this).execute(this.authState, new RecaptchaAction(new RecaptchaActionType("login"))).addOnSuccessListener(this, new LoginRecaptchaSuccessListener(this, view)).addOnFailureListener(this, new LoginRecaptchaFailureListener(this));
                return;
            }
            case R.id.remember: {
                // The box toggles itself; its state is saved at the sign-in.
                return;
            }
            case R.id.register: {
                super.openUrl(BuildConfigurationUtils.getConfiguration().getUrls().getRegistration(), this.getWebExtras());
                return;
            }
            case R.id.signin_close_btn: {
                // Marks the sign-in flow inactive in analytics before leaving through the back
                // path.
                AnalyticsTracker.INSTANCE.signInFlow.active = false;
                this.onBackPressed();
                return;
            }
            default: {
                super.onClick(view);
            }
        }
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Uses the same enablement test as the sign click; initialisation starts only when the
        // flag is present and true, using the Android site key from the build configuration.
        final ReCaptcha reCaptcha = BuildConfigurationUtils.getConfiguration().getFeatures().getReCaptcha();
        if (reCaptcha == null || reCaptcha.getEnabled() == null || !reCaptcha.getEnabled()) {
            return;
        }
        Recaptcha.getClient(this).init(reCaptcha.getSiteKeyAndroid()).addOnSuccessListener(this, new RecaptchaInitSuccessListener(this)).addOnFailureListener(this, new RecaptchaInitFailureListener(this));
    }

    @Override
    public final void onDestroy() {
        // The reCAPTCHA handle is closed before the base teardown; clearing the group afterwards
        // drops its references to the field views.
        Recaptcha.getClient(this).close(this.authState);
        super.onDestroy();
        this.errorGroup.members.clear();
        this.errorGroup.firstInvalidView = null;
    }
    
    @Override
    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        // Both IME_ACTION_SEND and IME_ACTION_DONE submit by clicking the sign button, so the
        // keyboard path runs the same validation. Returning true consumes the action; any other
        // action is left to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
            this.findViewById(R.id.sign).performClick();
            return true;
        }
        return false;
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        AppUtils.trackEvent("Login Screen");
    }
    
    /**
     * Static bridge to the instance method, taking the activity explicitly.
     */
    public static void showErrorDialog(final SignInActivity activity, final VlgErrorsEnum vlgErrorsEnum) {
        activity.showErrorDialog(vlgErrorsEnum);
    }
    
    public final void showErrorDialog(final VlgErrorsEnum vlgErrorsEnum) {
        // CODE_1102 swaps its own message for the general login error text; every other code shows
        // the enum's message resource.
        int messageResource = vlgErrorsEnum.getMessageResource();
        if (vlgErrorsEnum.equals(VlgErrorsEnum.CODE_1102)) {
            messageResource = R.string.TXT_LOGIN_ERROR;
        }
        // A cancelable dialog with a single OK button, shown under the tag "error_dlg".
        final Bundle arguments = BundleFactory.createBundle("cancelable", true, "negative_id", R.string.TXT_GENERAL_OK);
        arguments.putInt("message_id", messageResource);
        arguments.putInt("title_id", R.string.TXT_GENERAL_POPUPERRORTITLE);
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(arguments);
        AppUtils.showDialogInActivity(this, dialog, "error_dlg");
        AppUtils.dismissDialogInActivity(this, "waiting_dlg");
    }
    
    public static void signInAsGuestNow(final SignInActivity activity) {
        activity.signInAsGuestNow();
    }
    
    /**
     * The guest sign-in is started with a callback that ignores its outcome. LoginSession is then
     * reset and the CODE_9999 error dialog is shown at once, without waiting for the guest result.
     */
    public final void signInAsGuestNow() {
        MelrivioSdkManager.Credentials_Mgr.signInAsGuest(new ApiCallback<Void>() {
            @Override
            public void onSuccess(final Void result) {
            }
            
            @Override
            public void onFailure(final VlgErrorsEnum errorMessage) {
            }
        });
        LoginSession.reset();
        this.showErrorDialog(VlgErrorsEnum.CODE_9999);
    }
    
    /**
     * Static bridge that forwards the reCAPTCHA token and action to the instance method.
     */
    public static void signInWithCredentials(final SignInActivity activity, final View view, final String recaptchaToken, final String recaptchaAction) {
        activity.signInWithCredentials(view, recaptchaToken, recaptchaAction);
    }
    
    public final void signInWithCredentials(final View view, final String recaptchaToken, final String recaptchaAction) {
        // The finally block hides the keyboard and saves the remember choice as soon as the
        // request is issued, even if signInAsCustomer throws, whatever the login's later outcome.
        try {
            LoginSession.start();
            // Both reCAPTCHA values are null when reCAPTCHA is disabled.
            MelrivioSdkManager.Credentials_Mgr.signInAsCustomer(AppUtils.getViewText(this.emailField), AppUtils.getViewText(this.passwordField), recaptchaToken, recaptchaAction, this.loginCallback);
        }
        finally {
            AppUtils.hideKeyboard(view);
            super.preferences.edit().putBoolean("remember", this.rememberCheckBox.isChecked()).apply();
        }
    }
    
    @Override
    public final void setupToolbar(final Toolbar toolbar) {
        super.setupToolbar(toolbar);
        // The logo is set only when a toolbar exists.
        if (toolbar != null) {
            toolbar.setLogo(R.drawable.img_mapscreen_logo);
        }
    }
    
    @Override
    public final void setupActionBar(final ActionBar actionBar) {
        // With an action bar present, this shows a chevron up-indicator and sets
        // toolbar_menu_title to the TXT_BTN_BACK_MAP text.
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_chevron_left);
            ((TextView)this.findViewById(R.id.toolbar_menu_title)).setText(R.string.TXT_BTN_BACK_MAP);
        }
    }
}
