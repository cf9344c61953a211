/*
 * Binds ReferFriendActivity's text, image, progress and group fields to views found by id. It also
 * attaches click handlers that call shareYourCode on the share button and close on the exit
 * button. Every lookup is required, so a missing or wrongly typed view throws while binding.
 * unbind nulls each bound field and drops the activity reference; the click listeners stay
 * attached to their views.
 */
package com.melrivio.carshare.referral;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReferFriendActivity_ViewBinding implements Unbinder {
    private ReferFriendActivity target;

    /**
     * activity is final so the anonymous click listeners can capture it.
     */
    public ReferFriendActivity_ViewBinding(final ReferFriendActivity activity, View view) {
        this.target = activity;
        activity.inviteeText = Utils.findRequiredViewAsType(view, R.id.textViewRefereeText, "field 'inviteeText'", AppCompatTextView.class);
        activity.referrerText = Utils.findRequiredViewAsType(view, R.id.textViewReferrerText, "field 'referrerText'", AppCompatTextView.class);
        activity.referralCodeLbl = Utils.findRequiredViewAsType(view, R.id.txtReferralCode, "field 'referralCodeLbl'", AppCompatTextView.class);
        activity.noReferralCodeLbl = Utils.findRequiredViewAsType(view, R.id.txtNoReferralCode, "field 'noReferralCodeLbl'", AppCompatTextView.class);
        activity.imgCopy = Utils.findRequiredViewAsType(view, R.id.imgCopy, "field 'imgCopy'", ImageView.class);
        // The share button is looked up once and used both for its click handler and for the
        // shareYourCodeBtn field.
        View shareButton;
        (shareButton = Utils.findRequiredView(view, R.id.buttonShareYourCode, "field 'shareYourCodeBtn' and method 'shareYourCode'"))
            .setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p) {
                    activity.shareYourCode();
                }
            });
        activity.shareYourCodeBtn = shareButton;
        activity.progressBarReferral = Utils.findRequiredView(view, R.id.progressBarReferral, "field 'progressBarReferral'");
        activity.layoutPromoCodeValue = Utils.findRequiredViewAsType(view, R.id.layoutPromoCodeValue, "field 'layoutPromoCodeValue'", Group.class);
        activity.referralLayout = Utils.findRequiredViewAsType(view, R.id.referralLayout, "field 'referralLayout'", Group.class);
        // The exit button is not kept in a field; it is looked up only to attach the close
        // handler.
        Utils.findRequiredView(view, R.id.referre_friend_exit_btn, "method 'close'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                activity.close();
            }
        });
    }

    @Override
    public void unbind() {
        ReferFriendActivity target = this.target;
        // A second unbind throws, because the first one nulls target just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.inviteeText = null;
        target.referrerText = null;
        target.referralCodeLbl = null;
        target.noReferralCodeLbl = null;
        target.imgCopy = null;
        target.shareYourCodeBtn = null;
        target.progressBarReferral = null;
        target.layoutPromoCodeValue = null;
        target.referralLayout = null;
    }
}
