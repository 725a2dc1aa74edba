/*
 * Opens the seasons screen by copying the "type" and "getSeasonsSerie2" int extras from the
 * launching intent into a SeasonsActivityFragment's arguments, then adding that fragment to
 * directContentView.
 */
package com.valvoria.gabri.pluxchannelapp.seasons;

import android.app.Activity;
import android.os.Bundle;

import com.valvoria.gabri.pluxchannelapp.R;

public class SeasonsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_seasons);

        Bundle extras = getIntent().getExtras();

        SeasonsActivityFragment sf = new SeasonsActivityFragment();

        Bundle arguments = new Bundle();
        // getInt gives 0 for a missing key, so an absent extra passes 0 through; with no extras at
        // all, extras is null and this line throws.
        arguments.putInt("type", extras.getInt("type"));
        arguments.putInt("getSeasonsSerie2", extras.getInt("getSeasonsSerie2"));
        sf.setArguments(arguments);

        getFragmentManager().beginTransaction()
                .add(R.id.directContentView, sf).commit();
    }
}
