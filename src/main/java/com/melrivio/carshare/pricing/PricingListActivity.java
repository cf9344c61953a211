/*
 * Shows a pricing details page inside this screen and a VAT note below it. The page gets the
 * pricing ids and currency from the launching intent, plus the configured distance system, under
 * its own argument keys. Closing goes through onCloseClick, which the close button's binding
 * calls.
 */
package com.melrivio.carshare.pricing;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.BaseActivity;
import app.map.PricingDetailsFragment;

public class PricingListActivity extends BaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_pricing_list);
    ButterKnife.bind(this);

    String distanceSystem = BuildConfigurationUtils.getConfiguration().getUi().getDistanceSystem();
    // The intent must carry extras; with none, getExtras returns null and the reads below throw.
    Bundle extras = getIntent().getExtras();

    FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    String pricingId = extras.getString("pricingId");
    String defaultPricingId = extras.getString("defaultPricingId");
    String currencyCode = extras.getString("currencyCode");
    Fragment pricingDetailsFragment = new PricingDetailsFragment();
    Bundle args = new Bundle();
    // The fragment reads these under its own keys, which differ from the intent's extra names.
    args.putString("pricing_id", pricingId);
    args.putString("default_pricing_id", defaultPricingId);
    args.putString("pricing_currency", currencyCode);
    args.putString("distance_system", distanceSystem);
    pricingDetailsFragment.setArguments(args);
    t.add(R.id.pricingFragmentPlaceHolder, pricingDetailsFragment, null);
    t.commit();

    TextView textViewVat = findViewById(R.id.textViewVat);
    String vatText = getIntent().getExtras().getString("vatText");
    // Without a vatText extra the VAT view keeps its layout text.
    if (vatText != null) {
      textViewVat.setText(vatText);
    }
  }

  public void onCloseClick() {
    finish();
  }
}
