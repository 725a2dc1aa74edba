/*
 * Launcher menu: onCreate lists the names from the sections string array, and a tap maps the row's
 * position through SECTIONS to a section id that openSection turns into an intent. Live opens the
 * guide screen, settings opens the settings screen, and every other id opens the direct content
 * screen with the id passed as the type extra.
 */
package com.valvoria.gabri.pluxchannelapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvoria.gabri.commoncalls.Constants;
import com.valvoria.gabri.commoncalls.HttpHelper;
import com.valvoria.gabri.pluxchannelapp.configuration.SettingsActivity;
import com.valvoria.gabri.pluxchannelapp.directcontent.DirectContentActivity;
import com.valvoria.gabri.pluxchannelapp.guide.GuideActivity;

/**
 * Launcher: a menu of the sections, each opening its screen.
 */
public class MainActivity extends Activity {

    /**
     * Section ids in the order of R.array.sections: a tap at position n opens SECTIONS[n], so the
     * string array must list the sections in this order and hold no more than these nine entries.
     */
    private static final int[] SECTIONS = {Constants.MOVIE_ID, Constants.SERIE_ID, Constants.KIDS_ID,
            Constants.LIVE_ID, Constants.ADULTS_ID, Constants.MUSIC_ID, Constants.ACTRESS_ID,
            Constants.GAYS_ID, Constants.SETTINGS_ID};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context goes into the static field rather than the activity, so the
        // static reference does not hold on to this screen.
        HttpHelper.currentContext = getApplicationContext();

        ListView menu = new ListView(this);
        menu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.sections)));
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openSection(SECTIONS[position]);
            }
        });
        setContentView(menu);
    }

    private void openSection(int section) {
        Intent intent;
        if (section == Constants.LIVE_ID) {
            intent = new Intent(this, GuideActivity.class);
        } else if (section == Constants.SETTINGS_ID) {
            intent = new Intent(this, SettingsActivity.class);
        } else {
            intent = new Intent(this, DirectContentActivity.class);
            intent.putExtra(Constants.TYPE_EXTRA, section);
        }
        startActivity(intent);
    }
}
