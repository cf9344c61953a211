/*
 * Binds the two-factor screen's exit button to onExitClick with ButterKnife. The constructor looks
 * up the required view under the given root and wraps the call in a debouncing listener, and
 * unbind releases the activity.
 */
package com.melrivio.carshare.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrivio.carshare.ff.helloscoot.prod.R;

public class SignInTwoFactorValidationActivity_ViewBinding implements Unbinder
{
    private SignInTwoFactorValidationActivity target;

    public SignInTwoFactorValidationActivity_ViewBinding(final SignInTwoFactorValidationActivity target, final View view) {
        this.target = target;
        final View exitButton = Utils.findRequiredView(view, R.id.two_factor_login_exit_btn, "method 'onExitClick'");
        exitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onExitClick();
            }
        });
    }

    @Override
    public void unbind() {
        SignInTwoFactorValidationActivity target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    }
}
