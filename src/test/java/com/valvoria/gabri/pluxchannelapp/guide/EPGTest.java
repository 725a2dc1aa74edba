package com.valvoria.gabri.pluxchannelapp.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;

import androidx.core.content.ContextCompat;

import com.valvoria.gabri.TestHost;
import com.valvoria.gabri.pluxchannelapp.R;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EPGTest {

    @Test
    public void drawsTheMockChannelsAndTheirEvents() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EPG epg = new EPG(activity);
        activity.setContentView(epg);
        TestHost.idleFor(100);
        int event = ContextCompat.getColor(activity, R.color.epg_event);
        int current = ContextCompat.getColor(activity, R.color.epg_event_current);
        int channel = ContextCompat.getColor(activity, R.color.epg_channel_background);
        int rowHeight = 112;
        int firstRow = 72;
        assertEquals(0, count(draw(epg), firstRow + 4, event) + count(draw(epg), firstRow + 4, current));

        // GuideActivityFragment's (unused, private) loader: EPGDataImpl over MockDataService, handed to the EPG
        Constructor<?> loader = Class.forName(GuideActivityFragment.class.getName() + "$AsyncLoadEPGData")
                .getDeclaredConstructor(EPG.class);
        loader.setAccessible(true);
        ((AsyncTask<Void, ?, ?>) loader.newInstance(epg)).execute();
        TestHost.idleUntil(() -> count(draw(epg), firstRow + 4, current) > 0);

        Bitmap guide = draw(epg);
        int others = 0;
        for (int row = 0; firstRow + row * rowHeight + 4 < guide.getHeight(); row++) {
            int y = firstRow + row * rowHeight + 4;
            // the channel's name column, then its events: the one on now highlighted
            assertEquals(channel, guide.getPixel(300, y));
            assertTrue("row " + row, count(guide, y, current) > 0);
            others += count(guide, y, event);
        }
        assertTrue(others > 0);
    }

    private static Bitmap draw(EPG epg) {
        Bitmap bitmap = Bitmap.createBitmap(epg.getWidth(), epg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-epg.getScrollX(), -epg.getScrollY()); // as its parent does
        epg.draw(canvas);
        return bitmap;
    }

    /** Pixels of colour along the line y. */
    private static int count(Bitmap bitmap, int y, int colour) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (bitmap.getPixel(x, y) == colour) {
                n++;
            }
        }
        return n;
    }
}
