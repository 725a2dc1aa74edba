/*
 * Opens the settings activity under Robolectric and checks that the first child of its root layout
 * is a TextView reading "Configuración", the root layout being the first child of the content
 * view.
 */
package com.valvoria.gabri.pluxchannelapp.configuration;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void theScreenOpensWithItsLayout() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Configuración", ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
