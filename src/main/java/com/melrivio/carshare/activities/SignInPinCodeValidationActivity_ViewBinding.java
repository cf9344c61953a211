/*
 * Binds the PIN screen's exit button to onExitClick with ButterKnife. The constructor looks up the
 * required view under the given root and wraps the call in a debouncing listener, and unbind
 * releases the activity.
 */
package com.melrivio.carshare.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrivio.carshare.ff.helloscoot.prod.R;

public class SignInPinCodeValidationActivity_ViewBinding implements Unbinder
{
    private SignInPinCodeValidationActivity target;

    public SignInPinCodeValidationActivity_ViewBinding(final SignInPinCodeValidationActivity target, final View view) {
        this.target = target;
        final View exitButton = Utils.findRequiredView(view, R.id.pin_login_exit_btn, "method 'onExitClick'");
        exitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onExitClick();
            }
        });
    }

    @Override
    public void unbind() {
        SignInPinCodeValidationActivity target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    }
}
