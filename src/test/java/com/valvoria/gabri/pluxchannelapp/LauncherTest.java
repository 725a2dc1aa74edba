/*
 * Drives the launcher activity under Robolectric and checks where its menu leads. One test clicks
 * each menu entry in turn and matches each started intent's target class and "type" extra against
 * three parallel arrays indexed by menu position. The other starts the test media service, follows
 * the first entry into a real DirectContentActivity and waits for its browse rows. findMenu takes
 * the menu ListView to be the first child of the content view.
 */
package com.valvoria.gabri.pluxchannelapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.valvoria.gabri.TestHost;
import com.valvoria.gabri.commoncalls.HttpHelper;
import com.valvoria.gabri.pluxchannelapp.configuration.SettingsActivity;
import com.valvoria.gabri.pluxchannelapp.directcontent.DirectContentActivity;
import com.valvoria.gabri.pluxchannelapp.guide.GuideActivity;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ListRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void eachMenuEntryOpensItsScreen() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting the launcher is expected to leave its application context in HttpHelper's
        // static currentContext; assertSame checks identity, not equality.
        assertSame(launcher.getApplicationContext(), HttpHelper.currentContext);
        ListView menu = findMenu(launcher);

        String[] titles = {"Películas", "Series", "Kids", "Canales en vivo", "Adultos", "Música", "Actrices", "Gay", "Configuración"};
        Class<?>[] screens = {DirectContentActivity.class, DirectContentActivity.class, DirectContentActivity.class,
                GuideActivity.class, DirectContentActivity.class, DirectContentActivity.class, DirectContentActivity.class,
                DirectContentActivity.class, SettingsActivity.class};
        // An entry that puts no type extra reads as 0, because getIntExtra falls back to the
        // default passed below, so the guide and settings entries expect 0.
        int[] types = {-100, -101, -102, 0, -104, -105, -107, -108, 0};
        assertEquals(titles.length, menu.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], menu.getAdapter().getItem(i));
            // performItemClick with a null view still fires the list's item-click listener for
            // that position, and getNextStartedActivity pops the intent, so each turn of the loop
            // sees only its own.
            menu.performItemClick(null, i, i);
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(types[i], started.getIntExtra("type", 0));
        }
    }

    @Test
    public void aSectionOpensWithTheServersRows() {
        // The service must be running before the section opens, or its rows have nothing to load.
        TestHost.startService();
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        findMenu(launcher).performItemClick(null, 0, 0);
        Intent started = shadowOf(launcher).getNextStartedActivity();

        // The popped intent goes to a fresh activity, so the section gets exactly the extras the
        // menu set.
        DirectContentActivity section = Robolectric.buildActivity(DirectContentActivity.class, started).setup().get();
        BrowseFragment browse = (BrowseFragment) section.getFragmentManager().findFragmentById(R.id.directContentView);
        // Rows arrive asynchronously; waiting for at least five gives the first row time to be
        // bound before its header is read.
        TestHost.idleUntil(() -> browse.getAdapter().size() >= 5);
        assertEquals("Películas", browse.getTitle());
        assertEquals("Estrenos", ((ListRow) browse.getAdapter().get(0)).getHeaderItem().getName());
    }

    private static ListView findMenu(MainActivity launcher) {
        return (ListView) ((android.view.ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
    }
}
