/*
 * Fills one onboarding page from resources looked up by name for the page's position argument: an
 * image, a title, a body text and an optional link. Each name is built by BundleFactory.concat
 * from a prefix and position + 1, and any item whose resource is missing or empty is hidden. Once
 * layout has run, the image is sized to part of the scroll view's height. Tapping the link opens
 * it in a custom tab, or in WebActivity when no app can handle it.
 */
package com.melrivio.carshare.onBoarding;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.graphics.drawable.Drawable;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.AndroidResourceSignature;
import butterknife.ButterKnife;

import com.melrivio.carshare.activities.WebActivity;
import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.BundleFactory;
import app.map.CurrencyFormats;

public class OnBoardingItemFragment extends Fragment {

    public ImageView mImage;

    public TextView mTitleText;

    public TextView mText;

    public TextView mUrlText;

    public ScrollView mContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_item, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments the page keeps the layout's default content.
        if (getArguments() == null) {
            return;
        }

        // A missing "position" key reads as 0, which selects the first page's resources.
        int index = getArguments().getInt("position");
        Resources resources = getResources();

        // Posted so it runs after layout, when the scroll view has its height; a 1000 px container
        // gives a 550 px image. The cast requires the image to sit in a ConstraintLayout.
        mContainer.post(() -> {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mImage.getLayoutParams();
            lp.height = (int) (mContainer.getHeight() * 0.55);
            mImage.setLayoutParams(lp);
        });

        // getIdentifier returns 0 when no drawable has that name, and that hides the image.
        int imgResourceId = resources.getIdentifier(BundleFactory.concat("img_onboarding_", index + 1), "drawable", getContext().getPackageName());
        if (imgResourceId > 0) {
            RequestManager requestManager = Glide.with(mImage);
            Integer model = imgResourceId;
            RequestBuilder<Drawable> request = requestManager.asDrawable();
            // Loads the drawable resource, signed for the request's context
            request.load(model);
            request.apply(RequestOptions.signatureOf(AndroidResourceSignature.obtain(mImage.getContext()))).into(mImage);
        } else {
            mImage.setVisibility(View.GONE);
        }

        Integer res = getResources().getIdentifier(BundleFactory.concat("OnBoarding.title.", index + 1), "string", getContext().getPackageName());
        // A title that exists but is an empty string is hidden, the same as a missing one.
        if (res > 0 && !TextUtils.isEmpty(getString(res))) {
            mTitleText.setText(res);
        } else {
            mTitleText.setVisibility(View.GONE);
        }

        res = getResources().getIdentifier(BundleFactory.concat("OnBoarding.text.", index + 1), "string", getContext().getPackageName());
        if (res > 0 && !TextUtils.isEmpty(getString(res))) {
            mText.setText(res);
        } else {
            mText.setVisibility(View.GONE);
        }

        // Kept in its own variable because the click lambda below can capture only an effectively
        // final local.
        Integer finalRes = getResources().getIdentifier(BundleFactory.concat("OnBoarding.URL.", index + 1), "string", getContext().getPackageName());
        if (finalRes > 0 && !TextUtils.isEmpty(getString(finalRes))) {
            mUrlText.setOnClickListener(v -> {
                // The URL string is read at click time, not when the listener is set.
                String url = getString(finalRes);

                // Opens the link in a custom tab, falling back to the in-app web view
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    Bundle extras = new Bundle();
                    int sdkVersion = Build.VERSION.SDK_INT;
                    // A session extra, even a null one, marks the intent as a Custom Tabs request
                    // for browsers that support it; a title visibility of 1 shows the page title.
                    extras.putBinder("android.support.customtabs.extra.SESSION", null);
                    intent.putExtras(extras);
                    intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
                    intent.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE", ActivityOptionsCompat.makeCustomAnimation(requireActivity(), 0, 0).toBundle());

                    Bundle animBundle = ActivityOptionsCompat.makeCustomAnimation(requireActivity(), 0, 0).toBundle();

                    // Both toolbars take the app's navbar color.
                    intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(requireActivity(), R.color.navbar_color));
                    intent.putExtra("android.support.customtabs.extra.SECONDARY_TOOLBAR_COLOR", ContextCompat.getColor(requireActivity(), R.color.navbar_color));
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);

                    // Passes the app's package as the browser application id and as an android-app
                    // referrer, so the opened page sees the app as its source.
                    intent.putExtra("com.android.browser.application_id", requireActivity().getPackageName());
                    String referrer = "android-app://" + requireActivity().getPackageName();
                    Uri referrerUri = CurrencyFormats.parseUri(referrer);
                    intent.putExtra(Intent.EXTRA_REFERRER, referrerUri);
                    Intent browser = intent;
                    Uri uri = CurrencyFormats.parseUri(url);
                    browser.setData(uri);
                    // Starts the activity with the zero-duration animations in animBundle.
                    ContextCompat.startActivity(requireActivity(), browser, animBundle);

                } catch (ActivityNotFoundException e) {
                    // Only a missing handler for ACTION_VIEW falls back to WebActivity, which gets
                    // the URL in its "url" extra; other exceptions propagate.
                    startActivity(new Intent(requireActivity(), WebActivity.class).putExtra("url", url));
                }
            });
        } else {
            mUrlText.setVisibility(View.GONE);
        }
    }
}
