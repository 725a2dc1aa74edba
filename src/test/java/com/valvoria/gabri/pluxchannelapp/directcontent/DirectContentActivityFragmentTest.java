/*
 * Checks the browse sections against the test media service: the rows each section type shows, and
 * the screen a card click starts. Sections are opened by their type through BrowseRows.section,
 * rows are compared as one joined string by BrowseRows.await, and cards are clicked with
 * BrowseRows.click, whose started intent clickAndGet pops from the section's activity. Three
 * helpers check that intent per target: details by id, type and image suffix, seasons by series id
 * and type -106, and the player for live channels.
 */
package com.valvoria.gabri.pluxchannelapp.directcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.valvoria.gabri.pluxchannelapp.BrowseRows.section;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valvoria.gabri.TestHost;
import com.valvoria.gabri.commoncalls.model.ItemDetails;
import com.valvoria.gabri.pluxchannelapp.BrowseRows;
import com.valvoria.gabri.pluxchannelapp.details.DetailViewActivity;
import com.valvoria.gabri.pluxchannelapp.media.PlayerActivity;
import com.valvoria.gabri.pluxchannelapp.music.MusicActivity;
import com.valvoria.gabri.pluxchannelapp.seasons.SeasonsActivity;

import androidx.leanback.app.BrowseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A fixed 960 by 540 dp screen, so leanback lays out the rows and cards that click finds by
 * position the same way each run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class DirectContentActivityFragmentTest {

    @Test
    public void eachSectionShowsTheRowsOfItsQueueInOrder() {
        TestHost.startService();
        BrowseFragment movies = section(-100);
        // Each header carries its count as "(n Elementos)" and each title a 1-based position; if
        // the rows never match, await fails showing the whole text the screen has.
        BrowseRows.await(movies, "Estrenos (4 Elementos): 1: El último tren, 2: Boda en Oaxaca, 3: El dragón de papel, 4: Noche de carreras"
                + " | Recientes (2 Elementos): 1: El dragón de papel, 2: El último tren"
                + " | Vistas (2 Elementos): 1: El dragón de papel, 2: El último tren"
                + " | Favoritas (2 Elementos): 1: Pingüinos al rescate, 2: Ciudad sin ley"
                + " | Acción (3 Elementos): 1: El último tren, 2: Ciudad sin ley, 3: Noche de carreras"
                + " | Comedia (3 Elementos): 1: Boda en Oaxaca, 2: Pingüinos al rescate, 3: Tres tías y un perro"
                + " | Drama (2 Elementos): 1: Ciudad sin ley, 2: Sombras del pasado"
                + " | Animación (2 Elementos): 1: El dragón de papel, 2: Pingüinos al rescate");
        assertEquals("Películas", movies.getTitle());

        // Series headers carry their own wording, and new episodes show as "series - episode".
        BrowseRows.await(section(-101), "Series Estrenos (2 Elementos): 1: La casa del río, 2: Los amigos del bosque"
                + " | Capítulos nuevos (10 Elementos): 1: Capitana Marea - La isla del loro, 2: Los amigos del bosque - Noche de estrellas,"
                + " 3: La casa del río - El inspector, 4: La casa del río - Temporada alta, 5: Capitana Marea - El mapa,"
                + " 6: Los amigos del bosque - La bellota perdida, 7: La casa del río - Episodio 3, 8: La casa del río - Huéspedes,"
                + " 9: La casa del río - La herencia, 10: Distrito Norte - Coartada"
                + " | Series Recientes (2 Elementos): 1: Los amigos del bosque, 2: La casa del río"
                + " | Series Vistas (2 Elementos): 1: La casa del río, 2: Los amigos del bosque"
                + " | Series Favoritas (1 Elementos): 1: La casa del río"
                + " | Drama (2 Elementos): 1: La casa del río, 2: Distrito Norte | Policiacas (1 Elementos): 1: Distrito Norte");
        // Kids: movie rows, series rows, the live row, then the kids series categories
        BrowseRows.await(section(-102), "Estrenos (1 Elementos): 1: El dragón de papel | Recientes (1 Elementos): 1: El dragón de papel"
                + " | Vistas (1 Elementos): 1: El dragón de papel | Favoritas (1 Elementos): 1: Pingüinos al rescate"
                + " | Estrenos (1 Elementos): 1: Los amigos del bosque"
                + " | Capítulos nuevos (4 Elementos): 1: Capitana Marea - La isla del loro, 2: Los amigos del bosque - Noche de estrellas,"
                + " 3: Capitana Marea - El mapa, 4: Los amigos del bosque - La bellota perdida"
                + " | Recientes (1 Elementos): 1: Los amigos del bosque | live (2 Elementos): 1: Peques TV, 2: Dibujos 24"
                + " | Caricaturas (1 Elementos): 1: Los amigos del bosque | Aventuras (1 Elementos): 1: Capitana Marea");
        // In Adultos the live row comes first, before the movie rows.
        BrowseRows.await(section(-104), "Contenido en vivo (2 Elementos): 1: Canal Privado 1, 2: Canal Privado 2"
                + " | Estrenos (2 Elementos): 1: Hotel Caribe, 2: Vacaciones privadas | Recientes (1 Elementos): 1: Hotel Caribe"
                + " | Vistas (1 Elementos): 1: Hotel Caribe | Favoritas (1 Elementos): 1: Noche en Madrid"
                + " | Clásicos (2 Elementos): 1: Hotel Caribe, 2: Vacaciones privadas"
                + " | Parejas (2 Elementos): 1: Noche en Madrid, 2: Vacaciones privadas");
        // Música: one row per category of the grouped answer
        BrowseRows.await(section(-105), "Rock en español (2 Elementos): 1: Carretera, 2: Ruido blanco"
                + " | Pop (1 Elementos): 1: Luces | Boleros (1 Elementos): 1: Noches de trío");
        // Actrices: no favourite of the type, so no Favoritas row, and the categories still follow
        BrowseRows.await(section(-107), "Estrenos (1 Elementos): 1: Valentina: primera parte"
                + " | Recientes (1 Elementos): 1: Valentina: primera parte | Vistas (1 Elementos): 1: Valentina: primera parte"
                + " | Latinas (1 Elementos): 1: Valentina: primera parte | Europeas (1 Elementos): 1: Giulia en Roma");
        BrowseRows.await(section(-108), "Estrenos (1 Elementos): 1: Verano en Sitges | Recientes (1 Elementos): 1: Verano en Sitges"
                + " | Vistas (1 Elementos): 1: Verano en Sitges | Favoritas (1 Elementos): 1: Compañeros de piso"
                + " | Romance (1 Elementos): 1: Verano en Sitges | Comedia (1 Elementos): 1: Compañeros de piso");
    }

    @Test
    public void aCardOpensItsScreen() {
        TestHost.startService();
        // Row 0, column 0 of Películas is El último tren, item 101, which opens its details as
        // type Movies.
        assertDetails(clickAndGet(section(-100), 0, 0), 101, "Movies");
        // a live card starts the player with no scene transition, so its screen takes a second click
        BrowseFragment adults = section(-104);
        // Row 0 of Adultos is the live row; its first card, Canal Privado 1, goes to the player as
        // channel 681.
        assertLive(clickAndGet(adults, 0, 0), 681);
        assertDetails(clickAndGet(adults, 1, 0), 301, "Adults");
        assertDetails(clickAndGet(section(-107), 0, 0), 401, "Actress");
        assertDetails(clickAndGet(section(-108), 0, 0), 501, "Gay");
        BrowseFragment kids = section(-102);
        // Kids rows count from 0: four movie rows, three series rows, so row 7 is live and column
        // 1 is Dibujos 24, channel 652.
        assertLive(clickAndGet(kids, 7, 1), 652);
        // Kids row 0 is a movie row, so its card opens details with type Movies.
        assertDetails(clickAndGet(kids, 0, 0), 104, "Movies");
        // Row 4 of Kids is the series Estrenos row; Los amigos del bosque opens the seasons screen
        // as series 203.
        assertSeasons(clickAndGet(section(-102), 4, 0), 203);
        // The first Series Estrenos card, La casa del río, opens seasons as series 201.
        assertSeasons(clickAndGet(section(-101), 0, 0), 201);

        // Row 0, column 1 of Música is Ruido blanco, which opens the music screen as album 702.
        Intent album = clickAndGet(section(-105), 0, 1);
        assertEquals(MusicActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(702, album.getIntExtra("id", 0));
        assertTrue(album.getStringExtra("card").endsWith("/img/album-702.png"));
    }

    private static Intent clickAndGet(BrowseFragment browse, int row, int col) {
        BrowseRows.click(browse, row, col);
        // click leaves the started intent queued on the section's activity; popping it here keeps
        // a later call from seeing it.
        return shadowOf(browse.getActivity()).getNextStartedActivity();
    }

    private static void assertDetails(Intent started, int id, String type) {
        assertEquals(DetailViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getIntExtra("id", 0));
        assertEquals(type, started.getStringExtra("type"));
        // The image suffix ties the card image to the item: id 101 expects a "card" extra ending
        // in "-101.png".
        assertTrue(started.getStringExtra("card").endsWith("-" + id + ".png"));
    }

    private static void assertSeasons(Intent started, int id) {
        assertEquals(SeasonsActivity.class.getName(), started.getComponent().getClassName());
        // The series id travels in "getSeasonsSerie2", and the type is -106 whichever section the
        // card came from; both Series (-101) and Kids (-102) give it.
        assertEquals(id, started.getIntExtra("getSeasonsSerie2", 0));
        assertEquals(-106, started.getIntExtra("type", 0));
    }

    private static void assertLive(Intent started, int id) {
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        ItemDetails details = started.getParcelableExtra("extraDetails");
        assertEquals(id, details.Id);
        assertTrue(details.IsLive);
        // A live item plays its channel stream: 681 expects a URL ending in
        // "/live/channel-681.m3u8".
        assertTrue(details.Url.endsWith("/live/channel-" + id + ".m3u8"));
        // A live channel always starts at 0; the default of -1 makes a missing extra fail.
        assertEquals(0, started.getIntExtra("startPosition", -1));
    }
}
