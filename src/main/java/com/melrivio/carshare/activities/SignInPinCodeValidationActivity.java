/*
 * Runs a PIN check during sign-in. onCreate builds a PinCodeFragment with texts from string
 * resources and limits from the pin code validation config, and the fragment calls back through
 * PinCodeListener for generation, entry, resend and help. Generated codes are sent by
 * PinCodeService, and the fragment is told whether sending worked. Too many wrong entries show a
 * non-cancelable dialog whose OK, like the exit button, signs in as a guest. A resend request
 * stores a per-login marker in shared preferences, which isPinChecked reads, and leaves the
 * screen.
 */
package com.melrivio.carshare.activities;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.config.pinCodeValidation;
import com.melrivio.carshare.dialog.CustomDialog;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.fragments.PinCodeFragment;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgCredentials;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;

import java.util.Objects;

import app.map.AppUtils;
import app.map.BaseActivity;
import app.map.ConfirmDialog;
import app.map.GuestSignInCallback;
import app.map.PinCodeService;

public class SignInPinCodeValidationActivity extends BaseActivity implements PinCodeFragment.PinCodeListener, ConfirmDialog.DialogListener
{
    public PinCodeFragment pinFragment;
    /**
     * False from construction; onBackPressed lets back through only when this and resumed are both
     * true.
     */
    public boolean allowBack;
    /**
     * Text put into the subtitle; read from the intent on first start and from saved state after
     * recreation.
     */
    public String destination;
    
    public SignInPinCodeValidationActivity() {
        this.allowBack = false;
    }
    
    /**
     * True only when a marker stored for this login equals Objects.hash(login). A missing context
     * or a missing key, which reads as the -1 default, gives false. onResendRequested writes that
     * same hash, so a login that reached resend reads back true.
     */
    public static boolean isPinChecked(final String s) {
        final Boolean b = false;
        Boolean b2 = false;
        if (AppUtils.preferencesContext.get() != null) {
            final int int1 = PreferenceManager.getDefaultSharedPreferences(AppUtils.preferencesContext.get()).getInt("pinCheck_" + s, -1);
            b2 = b;
            if (int1 != -1) {
                b2 = (Objects.hash(s) == int1);
            }
        }
        return b2;
    }
    
    @Override
    public final int getLayoutId() {
        return R.layout.login_pin_validation;
    }
    
    @Override
    public boolean onPinEntered(final int n, final int n2) {
        final PinCodeFragment pinFragment = this.pinFragment;
        final int int1 = this.pinFragment.getArguments().getInt("maxResendCount", -1);
        // The help link shows once pinSentCount has reached maxResendCount, e.g. 3 sends against a
        // limit of 3. With no limit in the arguments, the -1 default is reached by any count.
        // Visibility 0 is VISIBLE and 4 is INVISIBLE.
        final boolean b = this.pinFragment.getArguments().getInt("pinSentCount", 0) >= int1;
        final View needHelpLink = pinFragment.needHelpLink;
        int visibility;
        if (b) {
            visibility = 0;
        }
        else {
            visibility = 4;
        }
        needHelpLink.setVisibility(visibility);
        // Once the first argument reaches the second, e.g. 3 and 3, the dialog is shown and false
        // is returned; 2 and 3 returns true.
        if (n >= n2) {
            // setCancelable(false) leaves OK as the only way out, and onDialogPositiveClick turns
            // it into a guest sign-in.
            AppUtils.showDialogInActivity(this, new CustomDialog.Builder().setPositiveButton(R.string.TXT_GENERAL_OK).setTitle(R.string.Pincode_error_tooManyAttempts).setMessage(R.string.Pincode_error_tryOutExceeded).setIcon(R.drawable.img_general_warning_shape).setCancelable(false).build(), "sign_out_dlg");
            return false;
        }
        return true;
    }
    
    @Override
    public void onDialogNegativeClick(final Bundle bundle, final String s) {
        super.onDialogNegativeClick(bundle, s);
    }
    
    @Override
    public void onNeedHelp() {
        AppUtils.showCallSupportDialog(this.getApplicationContext().getString(R.string.Pincode_error_unableToRetrieve), this);
    }
    
    @Override
    public boolean onResendRequested() {
        final VlgCredentials currentCredentials = MelrivioSdkManager.Credentials_Mgr.getCurrentCredentials();
        // Only a password-grant credential writes the marker, under "pinCheck_" plus the login,
        // which is the key isPinChecked reads.
        if (currentCredentials != null && currentCredentials.getGrantType() == VlgCredentials.GRANTTYPE.Password) {
            final String login = currentCredentials.getLogin();
            if (AppUtils.preferencesContext.get() != null) {
                PreferenceManager.getDefaultSharedPreferences(AppUtils.preferencesContext.get()).edit().putInt("pinCheck_" + login, Objects.hash(login)).apply();
            }
        }
        // Calls the base back handling directly, so the screen closes even while allowBack is
        // false.
        super.onBackPressed();
        return true;
    }
    
    @Override
    public void onPinGenerated(final String s) {
        // On success the help link is hidden before the fragment hears the result; on failure only
        // the fragment is told.
        PinCodeService.getInstance().sendPinCode(s, new ApiCallback<Void>() {
            @Override
            public void onSuccess(final Void result) {
                SignInPinCodeValidationActivity.this.pinFragment.setNeedHelpVisible(false);
                SignInPinCodeValidationActivity.this.pinFragment.handleSendResult(true);
            }
            
            @Override
            public void onFailure(final VlgErrorsEnum vlgErrorsEnum) {
                SignInPinCodeValidationActivity.this.pinFragment.handleSendResult(false);
            }
        });
    }
    
    @Override
    public void onAttachFragment(final Fragment fragment) {
        // Also runs for a fragment restored after recreation, so pinFragment and its listener are
        // set even when onCreate adds no new fragment.
        if (fragment instanceof PinCodeFragment) {
            this.pinFragment = (PinCodeFragment)fragment;
            this.pinFragment.listener = this;
        }
    }
    
    @Override
    public void onBackPressed() {
        if (this.allowBack && this.resumed) {
            super.onBackPressed();
        }
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Saved state wins over the intent, and a missing key gives "", which the subtitle check
        // below relies on.
        this.destination = ((bundle == null) ? this.getIntent().getExtras() : bundle).getString("destination", "");
        ButterKnife.bind(this);
        final pinCodeValidation pinCodeValidation = BuildConfigurationUtils.getConfiguration().getFeatures().getPinCodeValidation();
        final Context applicationContext = this.getApplicationContext();
        final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        final Bundle bundle2 = new Bundle();
        bundle2.putString("errorToastMessage", applicationContext.getString(R.string.Pincode_invalidInputToast_text));
        bundle2.putString("sendFailureToastMessage", applicationContext.getString(R.string.Pincode_error_unableToSendPin));
        bundle2.putString("pinSuccessToastMessage", applicationContext.getString(R.string.Pincode_validInputToast_text));
        bundle2.putString("title", applicationContext.getString(R.string.Pincode_login_title));
        bundle2.putString("resendCodeMessage", applicationContext.getString(R.string.Pincode_resendButton_title));
        bundle2.putString("needHelpMessage", applicationContext.getString(R.string.Pincode_login_needHelp));
        // Four digits; the try, resend-delay and resend limits come from the build configuration.
        bundle2.putInt("digitsCount", 4);
        bundle2.putInt("maxPinTryOutCount", pinCodeValidation.getMaxCodeInputs());
        bundle2.putInt("resendCountDownDuration", pinCodeValidation.getAfterResendDelayInSeconds());
        bundle2.putInt("maxResendCount", pinCodeValidation.getMaxNumberOfPinRequests());
        final String string = applicationContext.getString(R.string.Pincode_login_subtitle);
        // A template with %s is used only when destination is non-empty. One without %s passes
        // through format unchanged. With %s and an empty destination, the fragment gets no
        // subTitle.
        if (!string.contains("%s") || this.destination.length() > 0) {
            bundle2.putString("subTitle", String.format(string, this.destination));
        }
        final PinCodeFragment pinCodeFragment = new PinCodeFragment();
        pinCodeFragment.setArguments(bundle2);
        // A recreated screen keeps the fragment restored with it, and the code it sent.
        if (bundle == null) {
            transaction.replace(R.id.login_pin_validation_container, pinCodeFragment);
            transaction.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate read destination back from the saved bundle after recreation.
        outState.putString("destination", destination);
    }
    
    public void onExitClick() {
        // Exit abandons the customer sign-in by switching to a guest session through
        // GuestSignInCallback.
        MelrivioSdkManager.Credentials_Mgr.signInAsGuest(new GuestSignInCallback(this));
    }
    
    @Override
    public void onDialogCancelled(final Bundle bundle, final String s) {
        super.onDialogCancelled(bundle, s);
    }
    
    @Override
    public void onDialogPositiveClick(final Bundle bundle, final String s) {
        super.onDialogPositiveClick(bundle, s);
        // Only the too-many-attempts dialog tag leads to a guest sign-in; other positive clicks
        // get the base handling alone.
        if (s.equals("sign_out_dlg")) {
            MelrivioSdkManager.Credentials_Mgr.signInAsGuest(new GuestSignInCallback(this));
        }
    }
}
