/*
 * Shows the settings screen by inflating the activity_settings layout when the activity is
 * created, and holds no other logic.
 */
package com.valvoria.gabri.pluxchannelapp.configuration;

import android.app.Activity;
import android.os.Bundle;

import com.valvoria.gabri.pluxchannelapp.R;

public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }
}
