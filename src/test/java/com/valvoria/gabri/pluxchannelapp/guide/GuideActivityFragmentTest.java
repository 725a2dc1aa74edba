package com.valvoria.gabri.pluxchannelapp.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valvoria.gabri.TestHost;
import com.valvoria.gabri.commoncalls.model.DirectContentInformation;
import com.valvoria.gabri.commoncalls.model.ItemDetails;
import com.valvoria.gabri.pluxchannelapp.BrowseRows;
import com.valvoria.gabri.pluxchannelapp.R;
import com.valvoria.gabri.pluxchannelapp.media.PlayerActivity;

import androidx.leanback.app.BrowseFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class GuideActivityFragmentTest {

    @Test
    public void aChannelPlaysWithItsCategoryAsTheChannelList() {
        TestHost.startService();
        BrowseFragment guide = BrowseRows.open(GuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class), R.id.guideFragment);
        BrowseRows.await(guide, "Noticias: Noticias 24, Canal Económico | Deportes: Fútbol Total, Motor TV, Tenis Plus"
                + " | Entretenimiento: Cine Clásico");
        assertEquals("Canales en vivo", guide.getTitle());

        assertChannel(guide, 1, 1, "Motor TV", "[Fútbol Total, Motor TV, Tenis Plus]");
        assertChannel(guide, 2, 0, "Cine Clásico", "[Cine Clásico]");
    }

    private static void assertChannel(BrowseFragment guide, int row, int col, String title, String channels) {
        BrowseRows.click(guide, row, col);
        Intent play = shadowOf(guide.getActivity()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        ItemDetails details = play.getParcelableExtra("extraDetails");
        assertEquals(title, details.Title);
        assertTrue(details.IsLive);
        assertTrue(details.Url.endsWith("/live/channel-" + details.Id + ".m3u8"));
        assertEquals(0, play.getIntExtra("startPosition", -1));
        ArrayList<DirectContentInformation> list = play.getParcelableArrayListExtra("channelList");
        ArrayList<String> titles = new ArrayList<>();
        for (DirectContentInformation channel : list) {
            titles.add(channel.Title);
        }
        assertEquals(channels, titles.toString());
        assertEquals(col, play.getIntExtra("channelIndexExtra", -1));
    }
}
