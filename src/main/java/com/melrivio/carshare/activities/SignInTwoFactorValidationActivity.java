/*
 * Asks for a four-digit two-factor code after a login that needs one, and reports to the calling
 * screen through the activity result. The TwoFactorCodeFragment added in onCreate calls back
 * through TwoFactorCodeListener, and an entered code is sent by TwoFactorService with the intent's
 * "login" extra. A correct code finishes with RESULT_OK. A rejected code shows a toast and
 * finishes with no result set, which the caller receives as a cancellation, as it also does for
 * the exit button.
 */
package com.melrivio.carshare.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.fragments.TwoFactorCodeFragment;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;

import app.map.AppUtils;
import app.map.BaseActivity;
import app.map.TwoFactorService;

public class SignInTwoFactorValidationActivity extends BaseActivity implements TwoFactorCodeFragment.TwoFactorCodeListener
{
    public TwoFactorCodeFragment twoFactorFragment;
    
    @Override
    public void onPinEntered(final CharSequence charSequence) {
        // The launching intent must carry extras that include the "login" string.
        TwoFactorService.getInstance().twoFactorChallengeResponse(charSequence.toString(), this.getIntent().getExtras().getString("login"), new ApiCallback<Void>() {
            @Override
            public void onSuccess(final Void result) {
                // -1 is RESULT_OK, which the caller treats as a passed check.
                SignInTwoFactorValidationActivity.this.setResult(-1);
                SignInTwoFactorValidationActivity.this.finish();
            }
            
            @Override
            public void onFailure(final VlgErrorsEnum vlgErrorsEnum) {
                final Toast makeToast = AppUtils.makeToast(SignInTwoFactorValidationActivity.this, SignInTwoFactorValidationActivity.this.getString(R.string.Pincode_invalidInputToast_text));
                // Gravity 80 is BOTTOM, with no x or y offset.
                makeToast.setGravity(80, 0, 0);
                makeToast.show();
                // One wrong code ends this screen, and the caller dismisses its waiting dialog.
                SignInTwoFactorValidationActivity.this.finish();
            }
        });
    }
    
    @Override
    public final int getLayoutId() {
        return R.layout.login_two_factor_code_validation;
    }
    
    @Override
    public void onNeedHelp() {
        AppUtils.showCallSupportDialog(this.getApplicationContext().getString(R.string.Pincode_error_unableToRetrieve), this);
    }
    
    @Override
    public void onAttachFragment(final Fragment fragment) {
        if (fragment instanceof TwoFactorCodeFragment) {
            this.twoFactorFragment = (TwoFactorCodeFragment)fragment;
            this.twoFactorFragment.listener = this;
        }
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
        final Context applicationContext = this.getApplicationContext();
        final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        final Bundle bundle2 = new Bundle();
        bundle2.putString("errorToastMessage", applicationContext.getString(R.string.Pincode_invalidInputToast_text));
        bundle2.putString("title", applicationContext.getString(R.string.Pincode_login_title));
        bundle2.putString("needHelpMessage", applicationContext.getString(R.string.Pincode_login_needHelp));
        bundle2.putInt("digitsCount", 4);
        final TwoFactorCodeFragment twoFactorCodeFragment = new TwoFactorCodeFragment();
        twoFactorCodeFragment.setArguments(bundle2);
        // The fragment is added on every create, including after recreation.
        transaction.replace(R.id.login_two_factor_validation_container, twoFactorCodeFragment);
        transaction.commit();
    }
    
    public void onExitClick() {
        // Leaves through the base back handling, so the caller sees a non-OK result.
        super.onBackPressed();
    }
}
