/*
 * Tests the details screen against the test media service and gives other test classes the helpers
 * to open it. open builds the intent a card click builds, starts DetailViewActivity and idles
 * until four action buttons are laid out. actions reads those buttons from the overview actions
 * row, and label, labels and titleAndFavorite read their texts. One test checks the shown details,
 * the image and the player intents of the first three actions; the other uses the fourth action to
 * add and remove favourites, reading the Películas section's Favoritas row before and after.
 */
package com.valvoria.gabri.pluxchannelapp.details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvoria.gabri.TestHost;
import com.valvoria.gabri.commoncalls.model.ItemDetails;
import com.valvoria.gabri.pluxchannelapp.BrowseRows;
import com.valvoria.gabri.pluxchannelapp.R;
import com.valvoria.gabri.pluxchannelapp.media.PlayerActivity;
import com.valvoria.gabri.stubs.MediaServiceHost;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.DetailsOverviewRow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test here runs on a fixed 960 by 540 dp screen, so the laid-out actions and image do not
 * depend on the default device size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class DetailViewActivityFragmentTest {

    /** Opens the details of an item as a card click does (image "" for a card with none), and waits for its four actions. */
    public static DetailViewActivity open(String type, int id, String image) {
        // An empty image name gives an empty "card" extra rather than a URL; otherwise
        // "movie-101.png" becomes the service's base URL plus "/img/movie-101.png".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailViewActivity.class)
                .putExtra("card", image.isEmpty() ? "" : MediaServiceHost.baseUrl() + "/img/" + image).putExtra("id", id).putExtra("type", type);
        DetailViewActivity details = Robolectric.buildActivity(DetailViewActivity.class, intent).setup().get();
        // Waiting for exactly four buttons means the details have loaded and the actions row is
        // bound, so callers may index actions 0 to 3 as soon as open returns.
        TestHost.idleUntil(() -> actions(details).size() == 4);
        return details;
    }

    /** The action buttons as laid out. */
    public static List<TextView> actions(Activity details) {
        List<TextView> buttons = new ArrayList<>();
        ViewGroup row = details.findViewById(R.id.details_overview_actions);
        // The null check yields an empty list while the actions row is not yet inflated, which
        // lets idleUntil poll this before the layout exists.
        for (int i = 0; row != null && i < row.getChildCount(); i++) {
            buttons.add((TextView) row.getChildAt(i));
        }
        return buttons;
    }

    private static String label(Activity details, int action) {
        return actions(details).get(action).getText().toString();
    }

    private static String text(Activity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTypeShowsItsDetailsImageAndActions() {
        TestHost.startService();
        DetailViewActivity movie = open("Movies", 101, "movie-101.png");
        assertEquals("El último tren(2019)", text(movie, R.id.primary_text));
        assertEquals("The Last Train", text(movie, R.id.secondary_text_first));
        assertEquals("Jorge Ruiz, Ana Beltrán", text(movie, R.id.secondary_text_second));
        assertEquals("Un maquinista retirado vuelve a las vías para detener un tren sin frenos que cruza la sierra.",
                text(movie, R.id.extra_text));
        assertEquals("102 Minutos", text(movie, R.id.length_text_first));
        assertEquals("Acción", text(movie, R.id.category_text_second));
        assertEquals("[Reproducir, Continuar, Reiniciar, Agregar a favoritos]", String.valueOf(labels(movie)));
        DetailViewActivityFragment fragment = (DetailViewActivityFragment) movie.getFragmentManager().findFragmentById(R.id.details_fragment);
        DetailsOverviewRow overview = (DetailsOverviewRow) fragment.getAdapter().get(0);
        // The image is awaited on its own because it arrives after the text; the width of 320
        // checks that a real bitmap was bound.
        TestHost.idleUntil(() -> overview.getImageDrawable() != null);
        assertEquals(320, ((BitmapDrawable) overview.getImageDrawable()).getBitmap().getWidth());

        // Reproducir and Reiniciar start at 0, Continuar where the service says it stopped
        int[] starts = {0, 1500000, 0};
        // Only the first three actions start the player; each click's intent is popped before the
        // next, so starts[action] lines up with the button index.
        for (int action = 0; action < 3; action++) {
            actions(movie).get(action).performClick();
            Intent play = shadowOf(movie).getNextStartedActivity();
            assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
            assertEquals(101, ((ItemDetails) play.getParcelableExtra("extraDetails")).Id);
            assertEquals("Movies", play.getStringExtra("type"));
            // The default of -1 makes a missing startPosition extra fail instead of passing as 0.
            assertEquals(starts[action], play.getIntExtra("startPosition", -1));
        }

        // the other types: each its own call, the favourite label from the data
        assertEquals("Noche en Madrid(2018) Quitar de favoritos", titleAndFavorite(open("Adults", 302, "adults-302.png")));
        assertEquals("Valentina: primera parte(2019) Agregar a favoritos", titleAndFavorite(open("Actress", 401, "actress-401.png")));
        assertEquals("Compañeros de piso(2019) Quitar de favoritos", titleAndFavorite(open("Gay", 502, "gay-502.png")));
        DetailViewActivity episode = open("episode", 2102, "episode-2102.png");
        assertEquals("Huéspedes(2021) Quitar de favoritos", titleAndFavorite(episode));
        assertEquals("La casa del río - Temporada 1, episodio 2", text(episode, R.id.secondary_text_first));
        // a card with no image: the details and actions all the same
        assertEquals("El último tren(2019) Agregar a favoritos", titleAndFavorite(open("Movies", 101, "")));
    }

    private static List<String> labels(Activity details) {
        List<String> labels = new ArrayList<>();
        for (TextView button : actions(details)) {
            labels.add(button.getText().toString());
        }
        return labels;
    }

    private static String titleAndFavorite(Activity details) {
        return text(details, R.id.primary_text) + " " + label(details, 3);
    }

    @Test
    public void theFavoriteActionChangesTheSectionsFavoritas() {
        TestHost.startService();
        BrowseFragment before = BrowseRows.section(-100);
        // get(3) reads the fourth row, so more than three rows is the least that makes it valid.
        TestHost.idleUntil(() -> before.getAdapter().size() > 3);
        assertEquals("Favoritas (2 Elementos): 1: Pingüinos al rescate, 2: Ciudad sin ley", BrowseRows.row(before, 3));

        DetailViewActivity added = open("Movies", 101, "movie-101.png");
        // Action 3 is the favourite toggle; item 101 starts with "Agregar a favoritos", so this
        // click adds it.
        actions(added).get(3).performClick();
        // The toast text is the signal that the service answered, so the next open waits for it.
        TestHost.idleUntil(() -> "Agregado a favoritos".equals(ShadowToast.getTextOfLatestToast()));
        DetailViewActivity removed = open("Movies", 105, "movie-105.png");
        // Item 105 is already a favourite, so its fourth action offers removal.
        assertEquals("Quitar de favoritos", label(removed, 3));
        actions(removed).get(3).performClick();
        TestHost.idleUntil(() -> "Eliminado de favoritos".equals(ShadowToast.getTextOfLatestToast()));
        // Neither favourite click starts another screen; null means no intent was queued.
        assertEquals(null, shadowOf(removed).getNextStartedActivity());

        // A section opened anew loads its rows again, so Favoritas shows both changes: El último
        // tren added first, one entry gone, still two in all.
        BrowseFragment after = BrowseRows.section(-100);
        TestHost.idleUntil(() -> after.getAdapter().size() > 3);
        assertEquals("Favoritas (2 Elementos): 1: El último tren, 2: Ciudad sin ley", BrowseRows.row(after, 3));
    }
}
