package com.valvoria.gabri.pluxchannelapp.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvoria.gabri.TestHost;
import com.valvoria.gabri.commoncalls.model.DirectContentInformation;
import com.valvoria.gabri.commoncalls.model.ItemDetails;
import com.valvoria.gabri.pluxchannelapp.R;
import com.valvoria.gabri.pluxchannelapp.media.PlayerActivity;
import com.valvoria.gabri.stubs.MediaServiceHost;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    @Test
    public void anAlbumListsItsSongsAndASongPlaysWithTheAlbumAsChannelList() {
        TestHost.startService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class)
                .putExtra("id", 701).putExtra("card", MediaServiceHost.baseUrl() + "/img/album-701.png");
        MusicActivity album = Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
        ListView songs = album.findViewById(R.id.songsList);
        TestHost.idleUntil(() -> songs.getAdapter().getCount() == 3 && songs.getChildCount() == 3);
        assertEquals("[Kilómetro cero, Faros, Última salida]", "[" + songs.getAdapter().getItem(0) + ", "
                + songs.getAdapter().getItem(1) + ", " + songs.getAdapter().getItem(2) + "]");
        TestHost.idleUntil(() -> ((ImageView) album.findViewById(R.id.albumImage)).getDrawable() != null);

        songs.performItemClick(songs.getChildAt(1), 1, songs.getAdapter().getItemId(1));
        Intent play = shadowOf(album).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        ItemDetails details = play.getParcelableExtra("extraDetails");
        assertEquals("Faros", details.Title);
        assertTrue(details.Url.endsWith("/media/song-7012.mp3?id=7012"));
        ArrayList<DirectContentInformation> list = play.getParcelableArrayListExtra("channelList");
        assertEquals(3, list.size());
        assertEquals(7013, list.get(2).Id);
        assertEquals(1, play.getIntExtra("channelIndexExtra", -1));
    }
}
