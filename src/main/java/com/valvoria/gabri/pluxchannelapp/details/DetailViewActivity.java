package com.valvoria.gabri.pluxchannelapp.details;

import android.app.Activity;
import android.os.Bundle;

import com.valvoria.gabri.pluxchannelapp.R;

/**
 * Details activity class that loads DetailsFragment class
 */
public class DetailViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_example);

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            DetailViewActivityFragment fragment = new DetailViewActivityFragment();
            getFragmentManager().beginTransaction().replace(R.id.details_fragment, fragment).commit();
        }
    }

}
