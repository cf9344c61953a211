/*
 * Hosts the scheduled-trip screen. On creation it inflates the container layout, binds views and
 * places a new SATFragment into the content area. The back key and the exit button both end in
 * onExitClick, which finishes the activity.
 */
package com.melrivio.carshare.sat;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.BaseActivity;
import androidx.fragment.app.FragmentTransaction;

public class SATActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        onExitClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduled_trip);
        ButterKnife.bind(this);


        // Because replace removes whatever sits in the container, a recreated activity still shows
        // only one SATFragment.
        SATFragment satFragment = new SATFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.scheduled_trip_content,satFragment);
        fragmentTransaction.commit();

    }

    public void onExitClick(){
        finish();    }
}
