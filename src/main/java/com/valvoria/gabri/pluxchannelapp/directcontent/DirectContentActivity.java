/*
 * Hosts the direct-content browse screen. On first creation it copies the int "type" extra from
 * the launching intent into a new DirectContentActivityFragment's arguments and adds that fragment
 * to directContentView.
 */
package com.valvoria.gabri.pluxchannelapp.directcontent;

import android.app.Activity;
import android.os.Bundle;

import com.valvoria.gabri.pluxchannelapp.R;

public class DirectContentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_direct_content);

        // When the container already holds a fragment, as after recreation, this block is skipped
        // so no second fragment is stacked.
        if (null == getFragmentManager().findFragmentById(R.id.directContentView)) {
            Bundle bundle = getIntent().getExtras();

            DirectContentActivityFragment browseFragment = new DirectContentActivityFragment();
            Bundle extras = new Bundle();
            extras.putInt("type", bundle.getInt("type"));
            browseFragment.setArguments(extras);
            getFragmentManager().beginTransaction().add(R.id.directContentView, browseFragment).commit();
        }
    }

}
