/*
 * Binds PinCodeFragment's title, subtitle, PIN entry, hint, resend link and help link from its
 * layout and attaches three tap handlers. A resend tap calls resendPinCode, a help tap reaches the
 * listener's onNeedHelp when one is set, and a tap on the surrounding block takes focus from the
 * entry and hides the keyboard. The handlers use DebouncingOnClickListener, so a quick double tap
 * runs once. unbind nulls the fields but leaves the handlers attached.
 */
package com.melrivio.carshare.fragments;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PinCodeFragment_ViewBinding implements Unbinder {
    private PinCodeFragment target;

    public PinCodeFragment_ViewBinding(PinCodeFragment fragment, View view) {
        this.target = fragment;
        fragment.titleText = Utils.findRequiredViewAsType(view, R.id.pin_title_txt, "field 'titleText'", AppCompatTextView.class);
        fragment.subTitleText = Utils.findRequiredViewAsType(view, R.id.pin_subTitle_txt, "field 'subTitleText'", AppCompatTextView.class);
        fragment.pinEntry = Utils.findRequiredViewAsType(view, R.id.pin_value, "field 'pinEntry'", PinEntryEditText.class);
        fragment.pinNotReceivedTxt = Utils.findRequiredViewAsType(view, R.id.pin_not_received_txt, "field 'pinNotReceivedTxt'", AppCompatTextView.class);
        // Finding the view untyped first lets one lookup serve both the field cast and the click
        // handler.
        View resendView = Utils.findRequiredView(view, R.id.pin_get_the_code, "field 'resendCodeLink' and method 'ResendPinCodeButtonClick'");
        fragment.resendCodeLink = Utils.castView(resendView, R.id.pin_get_the_code, "field 'resendCodeLink'", AppCompatTextView.class);
        resendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Resend taps still pass through resendPinCode's send-cap check.
                fragment.resendPinCode();
            }
        });
        View needHelpView = Utils.findRequiredView(view, R.id.pin_need_help, "field 'needHelpLink' and method 'NeedHelpButtonClick'");
        fragment.needHelpLink = Utils.castView(needHelpView, R.id.pin_need_help, "field 'needHelpLink'", AppCompatTextView.class);
        needHelpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                PinCodeFragment.PinCodeListener pinCodeListener = fragment.listener;
                // With no listener set, a help tap does nothing.
                if (pinCodeListener != null) {
                    pinCodeListener.onNeedHelp();
                }
            }
        });
        // Tapping the surrounding block drops focus from the pin entry and hides the keyboard.
        // getView() must be non-null.
        Utils.findRequiredView(view, R.id.phone_pin_block, "method 'voidOnCardClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.pinEntry.clearFocus();
                ((InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fragment.getView().getWindowToken(), 0);
            }
        });
    }

    @Override
    public void unbind() {
        PinCodeFragment target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.titleText = null;
        target.subTitleText = null;
        target.pinEntry = null;
        target.pinNotReceivedTxt = null;
        target.resendCodeLink = null;
        target.needHelpLink = null;
    }
}
