package com.melrivio.carshare.referral;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.DebouncedClickListener;
import app.map.ViewFinder;

public class ReferFriendActivity_ViewBinding implements Unbinder {
    /**
     * Binds the referral views and wires the share and exit clicks. The copy clicks are set in
     * onCreate with plain listeners.
     */
    public ReferFriendActivity_ViewBinding(final ReferFriendActivity activity, View view) {
        activity.inviteeText = ViewFinder.findRequiredViewAsType(view, R.id.textViewRefereeText, "field 'inviteeText'", AppCompatTextView.class);
        activity.referrerText = ViewFinder.findRequiredViewAsType(view, R.id.textViewReferrerText, "field 'referrerText'", AppCompatTextView.class);
        activity.referralCodeLbl = ViewFinder.findRequiredViewAsType(view, R.id.txtReferralCode, "field 'referralCodeLbl'", AppCompatTextView.class);
        activity.noReferralCodeLbl = ViewFinder.findRequiredViewAsType(view, R.id.txtNoReferralCode, "field 'noReferralCodeLbl'", AppCompatTextView.class);
        activity.imgCopy = ViewFinder.findRequiredViewAsType(view, R.id.imgCopy, "field 'imgCopy'", ImageView.class);
        View shareButton;
        (shareButton = ViewFinder.findRequiredView(view, R.id.buttonShareYourCode, "field 'shareYourCodeBtn' and method 'shareYourCode'"))
            .setOnClickListener(new DebouncedClickListener() {
                @Override
                public void doClick(View p) {
                    activity.shareYourCode();
                }
            });
        // Kept as a field so the success callback can make it visible. It stays hidden until then.
        activity.shareYourCodeBtn = shareButton;
        activity.progressBarReferral = ViewFinder.findRequiredView(view, R.id.progressBarReferral, "field 'progressBarReferral'");
        activity.layoutPromoCodeValue = ViewFinder.findRequiredViewAsType(view, R.id.layoutPromoCodeValue, "field 'layoutPromoCodeValue'", Group.class);
        activity.referralLayout = ViewFinder.findRequiredViewAsType(view, R.id.referralLayout, "field 'referralLayout'", Group.class);
        // The exit button is not stored; only its click is wired, and it calls close().
        ViewFinder.findRequiredView(view, R.id.referre_friend_exit_btn, "method 'close'").setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View p) {
                activity.close();
            }
        });
    }
}
