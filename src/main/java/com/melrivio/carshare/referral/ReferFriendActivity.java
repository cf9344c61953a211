/*
 * Loads the user's referral details, shows the referral code and both parties' rewards, and lets
 * the user copy the code or share a message containing it. onCreate binds the views, wires copy
 * taps on the icon and the code label, and requests the details. On success the callback fills the
 * texts, builds shareMessage and reveals the referral groups. On failure or a null result it only
 * hides the progress bar and shows the no-code label. referralCode and shareMessage stay null
 * until the success path has run.
 */
package com.melrivio.carshare.referral;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import butterknife.ButterKnife;

import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgReferralDetails;

import java.text.NumberFormat;
import java.util.Currency;

import app.map.BaseActivity;
import app.map.CurrencyFormats;

public class ReferFriendActivity
    extends BaseActivity {
    public AppCompatTextView inviteeText;

    public AppCompatTextView referralCodeLbl;

    public AppCompatTextView noReferralCodeLbl;

    public ImageView imgCopy;

    /**
     * The code as returned by the details request; it is kept here because referralCodeLbl's text
     * is replaced once the code is copied.
     */
    public String referralCode;

    /**
     * Text given to the share chooser; onSuccess builds it from the code, the invitee amount and
     * the download url.
     */
    public String shareMessage;

    public View progressBarReferral;

    public Group layoutPromoCodeValue;

    public Group referralLayout;

    public View shareYourCodeBtn;

    public AppCompatTextView referrerText;

    /**
     * Called from the exit button's click handler.
     */
    public void close() {
        finish();
    }

    public void shareYourCode() {
        // A plain ACTION_SEND with a text extra, so the chooser offers any app that accepts
        // text/plain.
        Intent i = new Intent("android.intent.action.SEND");
        i.setType("text/plain");
        i.putExtra("android.intent.extra.TEXT", shareMessage);
        startActivity(Intent.createChooser(i, getResources().getString(R.string.Referral_socialShared_title)));
    }

    public final void copyReferralCode() {
        ClipboardManager clipboardManager = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The code serves as both the clip label and the clip text.
        ClipData referralCode = ClipData.newPlainText(this.referralCode, this.referralCode);
        clipboardManager.setPrimaryClip(referralCode);
        // After a copy the label shows a confirmation instead of the code and the icon turns into
        // a check; nothing on this screen changes them back.
        referralCodeLbl.setText(getString(R.string.General_copiedToClipboard));
        imgCopy.setImageResource(R.drawable.img_check);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reffer_friend);
        // The url is read into a local before the request so the anonymous callback can capture it
        // for the share message.
        String config_appDownloadUrl = BuildConfigurationUtils.getConfiguration().getFeatures().getReferral().getAppDownloadUrl();
        // Binding looks up views in the content view, so it must come after setContentView and
        // before any field is used.
        ButterKnife.bind(this);
        imgCopy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                copyReferralCode();
            }
        });
        referralCodeLbl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                copyReferralCode();
            }
        });
        MelrivioSdkManager.Api_Mgr.getUserReferralDetails(new ApiCallback<VlgReferralDetails>() {

            @Override
            public void onFailure(VlgErrorsEnum errorCode) {
                showNoReferralState(ReferFriendActivity.this);
            }

            @Override
            public void onSuccess(VlgReferralDetails referralDetails) {
                // The progress bar is hidden whichever branch follows.
                progressBarReferral.setVisibility(View.GONE);
                if (referralDetails != null) {
                    referralCode = referralDetails.getReferralCode();
                    referralCodeLbl.setText(referralDetails.getReferralCode());
                    NumberFormat currencyFormatted = CurrencyFormats.getCurrencyFormat(ReferFriendActivity.this);
                    // The currency always comes from the first city in the list.
                    String userCurrency = MelrivioSdkManager.Cities_Mgr.getCities().get(0).getCurrencyCode();
                    String inviteeTrip;
                    String refereeTrip;
                    // With a currency code, the amounts use that currency and exactly its default
                    // fraction digits. For example, "USD" has 2 digits, so an amount of 5 prints
                    // with two decimals, while "JPY" has 0, so it prints with none.
                    if (userCurrency != null) {
                        currencyFormatted.setCurrency(Currency.getInstance(userCurrency));
                        currencyFormatted.setMinimumFractionDigits(Currency.getInstance(userCurrency)
                            .getDefaultFractionDigits());
                        currencyFormatted.setMaximumFractionDigits(Currency.getInstance(userCurrency)
                            .getDefaultFractionDigits());
                        inviteeTrip = currencyFormatted.format(referralDetails.getInviteeTripAmount());
                        refereeTrip = currencyFormatted.format(referralDetails.getRefererTripAmount());
                    }
                    else {
                        // Without a currency code, the raw toString of the amounts is shown, with
                        // no symbol or grouping.
                        inviteeTrip = referralDetails.getInviteeTripAmount().toString();
                        refereeTrip = referralDetails.getRefererTripAmount().toString();
                    }
                    inviteeText.setText(CurrencyFormats.fillPlaceholder(getString(R.string.Referral_inviteeMessage), 1,
                        inviteeTrip));
                    referrerText.setText(CurrencyFormats.fillPlaceholder(getString(R.string.Referral_referrerMessage), 1,
                        refereeTrip));
                    // The arguments go in the order code, invitee amount, download url, and the
                    // string resource must consume them in that order.
                    shareMessage = String.format(getString(R.string.Referral_shareMessage_placeholder), referralCode,
                        inviteeTrip, config_appDownloadUrl);
                    // The referral groups and the share button become visible only here, once a
                    // code and message exist.
                    referralLayout.setVisibility(View.VISIBLE);
                    shareYourCodeBtn.setVisibility(View.VISIBLE);
                    layoutPromoCodeValue.setVisibility(View.VISIBLE);
                }
                else {
                    showNoReferralState(ReferFriendActivity.this);
                }
            }
        });
    }

    /**
     * Static and given the activity explicitly, so the anonymous callback can call it with
     * ReferFriendActivity.this; both the failure path and the null-details path use it.
     */
    public static void showNoReferralState(ReferFriendActivity referFriendActivity) {
        referFriendActivity.progressBarReferral.setVisibility(View.GONE);
        referFriendActivity.noReferralCodeLbl.setVisibility(View.VISIBLE);
    }

}
