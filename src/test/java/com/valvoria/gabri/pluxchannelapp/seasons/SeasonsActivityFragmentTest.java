package com.valvoria.gabri.pluxchannelapp.seasons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valvoria.gabri.TestHost;
import com.valvoria.gabri.pluxchannelapp.BrowseRows;
import com.valvoria.gabri.pluxchannelapp.R;
import com.valvoria.gabri.pluxchannelapp.details.DetailViewActivity;
import com.valvoria.gabri.pluxchannelapp.models.Card;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class SeasonsActivityFragmentTest {

    @Test
    public void oneRowPerSeasonAndAnEpisodeOpensItsDetails() throws InterruptedException {
        TestHost.startService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeasonsActivity.class)
                .putExtra("type", -106).putExtra("getSeasonsSerie2", 201);
        BrowseFragment seasons = BrowseRows.open(SeasonsActivity.class, intent, R.id.directContentView);
        BrowseRows.await(seasons, "Temporada 1: La herencia, Huéspedes, Episodio 3 | Temporada 2: Temporada alta, El inspector");
        assertEquals("Temporadas disponibles", seasons.getTitle());
        // only the episode played before is labelled as viewed
        ListRow first = (ListRow) seasons.getAdapter().get(0);
        String labels = "";
        for (int i = 0; i < first.getAdapter().size(); i++) {
            labels += "[" + ((Card) first.getAdapter().get(i)).getDescription() + "]";
        }
        assertEquals("[Visto][][]", labels);

        ImageCardView card = BrowseRows.click(seasons, 0, 0);
        assertEquals("La herencia", card.getTitleText());
        assertEquals("Visto", card.getContentText());
        Intent details = shadowOf(seasons.getActivity()).getNextStartedActivity();
        assertEquals(DetailViewActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2101, details.getIntExtra("id", 0));
        assertEquals("episode", details.getStringExtra("type"));

        // left before the delayed load and its reply: they come to a screen that is gone
        Robolectric.buildActivity(SeasonsActivity.class, intent).setup().pause().stop().destroy();
        for (int i = 0; i < 40; i++) {
            TestHost.idleFor(50);
            Thread.sleep(20);
        }
    }
}
