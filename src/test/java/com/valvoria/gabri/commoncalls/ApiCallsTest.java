package com.valvoria.gabri.commoncalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Pair;

import com.valvoria.gabri.TestHost;
import com.valvoria.gabri.commoncalls.model.ItemDetails;
import com.valvoria.gabri.commoncalls.utils.Utils;
import com.valvoria.gabri.stubs.MediaServiceHost;

import io.michaelrocks.paranoid.Deobfuscator;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The remote calls as the app makes them: new ApiCalls(listener).execute(name, args...), the
 * answer handed to the listener on the main thread, from the media-service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCallsTest {

    private static String serial() {
        return Utils.getSerialNumber(RuntimeEnvironment.getApplication().getContentResolver());
    }

    /** Runs one call and idles the main looper until the listener has it; the listener gets the name back. */
    private static String call(String... args) {
        String[] got = new String[2];
        new ApiCalls((name, result) -> {
            got[0] = name;
            got[1] = result;
        }).execute(args);
        TestHost.idleUntil(() -> got[1] != null);
        assertEquals(args[0], got[0]);
        return got[1];
    }

    /** Compares with hidden string n without ever showing either text. */
    private static void assertHidden(int n, String actual) {
        assertTrue("not string " + n, Deobfuscator.getString(n).equals(actual));
    }

    /**
     * Fails showing only the expected value: an answer may be one of HttpHelper's fallbacks,
     * which are hidden strings and must not be shown.
     */
    private static void assertAnswer(Object expected, Object actual) {
        assertTrue("expected " + expected, expected.equals(actual));
    }

    /** An answer as a JSON array (its text is not shown when it is none). */
    private static JSONArray array(String json) {
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            throw new AssertionError("not a JSON list");
        }
    }

    /** One value (Title, Name, ...) of each element of a list answer. */
    private static List<String> list(String json, String key) throws JSONException {
        JSONArray array = array(json);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getJSONObject(i).getString(key));
        }
        return out;
    }

    private static List<String> titles(String json) throws JSONException {
        return list(json, "Title");
    }

    private static ItemDetails details(String name, String id) throws JSONException {
        return new ItemDetails(array(call(name, serial(), id, Constants.DEFAULT_RESOLUTION)).getJSONObject(0));
    }

    @Test
    public void listsComeFromTheCatalogue() throws JSONException {
        TestHost.startService();
        String sn = serial();
        // getDirectContent: new releases of a section, a category's items filtered by the search text
        assertAnswer(Arrays.asList("El último tren", "Boda en Oaxaca", "El dragón de papel", "Noche de carreras"),
                titles(call("getDirectContent", sn, Constants.MOVIE, String.valueOf(Constants.NEW_RELEASES), "", "720")));
        assertAnswer(Arrays.asList("Ciudad sin ley"),
                titles(call("getDirectContent", sn, Constants.MOVIE, "11", "ciudad", "720")));
        // the three names that share getCategories2's request
        assertAnswer(Arrays.asList("Drama", "Policiacas"), list(call("getCategories2", sn, Constants.SERIE), "Name"));
        assertAnswer(Arrays.asList("Noticias", "Deportes", "Entretenimiento"),
                list(call("getChannelsCategories2", sn, Constants.LIVE), "Name"));
        assertAnswer(Arrays.asList("Rock en español", "Rock en español", "Pop", "Boleros"),
                list(call("getSongsCategories3", sn, Constants.MUSIC), "Category"));
        // kids, channels, songs
        assertAnswer(Arrays.asList("Caricaturas", "Aventuras"), list(call("getKidsCategory", sn), "Name"));
        assertAnswer(Arrays.asList("Peques TV", "Dibujos 24"), list(call("getKidsChannels", sn), "Name"));
        assertAnswer(Arrays.asList("Canal Privado 1", "Canal Privado 2"), list(call("getLiveChannelAdults3", sn), "Name"));
        assertAnswer(Arrays.asList("Fútbol Total", "Motor TV", "Tenis Plus"), list(call("getChannelsCategory3", sn, "62"), "Name"));
        assertAnswer(Arrays.asList("Estática", "Oleaje"), titles(call("getSongsByAlbum3", sn, "702")));
        assertAnswer(5, array(call("getSeasonsSerie2", sn, "201")).length());
    }

    @Test
    public void detailsOfAnItemAndAnEpisode() throws JSONException {
        TestHost.startService();
        ItemDetails movie = details("getMovieDetails2", "101");
        assertAnswer("El último tren", movie.Title);
        assertAnswer(1500000, movie.LastPosition);
        assertFalse(movie.Favorite);
        ItemDetails episode = details("getEpisodeDetails2", "2102");
        assertAnswer("Huéspedes", episode.Title);
        assertTrue(episode.Favorite);
        // the resolution is optional: its default is sent
        assertAnswer("Noche en Madrid", new ItemDetails(array(call("getAdultsMovieDetails2", serial(), "302")).getJSONObject(0)).Title);
    }

    @Test
    public void statusOnlyAnswers() {
        TestHost.startService();
        String sn = serial();
        assertTrue(Constants.OK.equals(call("postPinCode", sn, MediaServiceHost.devicePin())));
        assertFalse(Constants.OK.equals(call("postPinCode", sn, "0000")));
        // the data's registration: its code, and the link known; another user is unknown until registered
        assertAnswer("731904", call("getRegistrationCode", "cliente-1001", sn, "02:00:00:44:55:66"));
        assertHidden(69, call("linkDevice", "cliente-1001", sn, "02:00:00:44:55:66"));
        assertHidden(70, call("linkDevice", "cliente-2002", sn, "02:00:00:00:00:01"));
        String code = call("getRegistrationCode", "cliente-2002", sn, "02:00:00:00:00:01");
        assertTrue(code.matches("\\d{6}"));
        assertHidden(69, call("linkDevice", "cliente-2002", sn, "02:00:00:00:00:01"));
    }

    @Test
    public void favouritesAddedThenRemoved() throws JSONException {
        TestHost.startService();
        String sn = serial();
        String favourites = String.valueOf(Constants.FAVORITES);
        assertFalse(titles(call("getDirectContent", sn, Constants.MOVIE, favourites, "", "720")).contains("El último tren"));
        assertFalse(call("postAddToFavorites", sn, "101", Constants.MOVIE_FAVORITE).isEmpty());
        assertAnswer("El último tren", titles(call("getDirectContent", sn, Constants.MOVIE, favourites, "", "720")).get(0));
        assertTrue(details("getMovieDetails2", "101").Favorite);
        assertFalse(call("postDeleteFromFavorites", sn, "101", Constants.MOVIE_FAVORITE).isEmpty());
        assertFalse(titles(call("getDirectContent", sn, Constants.MOVIE, favourites, "", "720")).contains("El último tren"));
    }

    @Test
    public void playedContentIsRecorded() throws JSONException {
        TestHost.startService();
        String sn = serial();
        assertHidden(307, call("addContentPlayed", sn, "107", Constants.MOVIE_FAVORITE, "0"));
        assertHidden(323, call("updateLastPositionPlayed", sn, "107", Constants.MOVIE_FAVORITE, "654000"));
        assertAnswer(654000, details("getMovieDetails2", "107").LastPosition);
        assertAnswer("Noche de carreras",
                titles(call("getDirectContent", sn, Constants.MOVIE, String.valueOf(Constants.RECENT), "", "720")).get(0));
    }

    @Test
    public void deviceAndTextAnswers() {
        TestHost.startService();
        String sn = serial();
        assertAnswer(MediaServiceHost.deviceExpireDate(), call("getValidDate", sn));
        assertTrue(call("getSubtitles", "101", Constants.LANGUAGE_ENGLISH, "0", sn, Constants.MOVIE).endsWith("/subs/movie-101-eng.vtt"));
        assertTrue(call("getSubtitles", "2101", Constants.LANGUAGE_FRENCH, "0", sn, Constants.EPISODE).endsWith("/subs/episode-2101-fra.vtt"));
        assertAnswer("1.4.0", call("getLastVersionTUXChannelTV"));
    }

    @Test
    public void anUnknownNameGivesItsFallback() {
        assertHidden(27, call("getNothing", "5a1e7c0d9b3f4e21"));
    }

    @Test
    public void aRefusedCallGivesItsFallback() throws Exception {
        TestHost.startService();
        String port = System.getProperty("http.proxyPort");
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            assertHidden(365, call("getLastVersionTUXChannelTV"));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertAnswer("1.4.0", call("getLastVersionTUXChannelTV"));
    }

    @Test
    public void anUnknownHostRestartsWifiOnceAndRetries() {
        TestHost.startService();
        Application app = RuntimeEnvironment.getApplication();
        HttpHelper.currentContext = app;
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration network = new WifiConfiguration();
        network.SSID = "\"casa\"";
        int id = wifi.addNetwork(network);
        wifi.setWifiEnabled(true);
        // the shadow turns Wi-Fi back on and enables the network only after turning it off worked
        // a call that succeeds clears the restart flag a former call of this sandbox may have left
        assertAnswer("1.4.0", call("getLastVersionTUXChannelTV"));

        String host = System.getProperty("http.proxyHost");
        System.setProperty("http.proxyHost", "no-such-host.invalid");
        try {
            // restart, retry once: only the retry's own unknown host gives this fallback
            assertHidden(364, call("getLastVersionTUXChannelTV"));
            assertTrue(wifi.isWifiEnabled());
            assertAnswer(Pair.create(id, true), shadowOf(wifi).getLastEnabledNetwork());
            // within five minutes of that restart, no other restart
            wifi.setWifiEnabled(false);
            assertHidden(364, call("getLastVersionTUXChannelTV"));
            assertFalse(wifi.isWifiEnabled());
        } finally {
            System.setProperty("http.proxyHost", host);
        }
        assertAnswer("1.4.0", call("getLastVersionTUXChannelTV"));
    }
}
