/*
 * Shows the guide screen by setting activity_guide as its layout; the content itself comes from
 * the layout.
 */
package com.valvoria.gabri.pluxchannelapp.guide;

import android.app.Activity;
import android.os.Bundle;

import com.valvoria.gabri.pluxchannelapp.R;

public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }
}
