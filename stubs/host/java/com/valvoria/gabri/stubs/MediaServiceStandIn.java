// Stand-in for the app's media service, the remote backend that HttpHelper posts its form bodies to.
// A small working HTTP server (JDK com.sun.net.httpserver) on a free loopback port, serving the
// catalogue in stubs/host/resources/media-service.json. The app reaches it through the JVM's proxy
// setting (see MediaServiceHost). It holds no copy of a hidden string: the request paths and the
// pieces of each form body are learnt at run time from the same Deobfuscator.getString(n) calls that
// HttpHelper makes, and they are only used as split markers, never shown.
package com.valvoria.gabri.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valvoria.gabri.commoncalls.Constants;

import io.michaelrocks.paranoid.Deobfuscator;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The media service: lists per section, categories, details, seasons, channels, albums, favourites
 * and play history per device, PIN check, registration and link, expiry date, subtitles and the last
 * version, plus the placeholder images, preview zips and subtitle files its answers point at.
 *
 * Values are read from each body in the order HttpHelper places them (for example getDirectContent
 * sends the section type, resolution, device serial and search text, in that order).
 * Its state lives in plain JDK types, so one server serves every Robolectric sandbox of the JVM.
 */
public final class MediaServiceStandIn {
    static final String DATA_RESOURCE = "/media-service.json";
    /** Host-side route (not a service call): puts the favourites and history back as the data holds them. */
    static final String RESET_PATH = "/stand-in/reset";
    /** Placeholder where the data writes the stand-in's own address. */
    private static final String BASE_MARK = "{base}";
    private static final int NEW_CHAPTERS_SHOWN = 10;
    private static final int PREVIEW_FRAMES = 6;

    private final HttpServer server;
    private final String base;
    private final Map<String, Object> data;
    private final List<Route> routes = new ArrayList<>();

    // catalogue, indexed once
    private final Map<Long, Map<String, Object>> items = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> episodes = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> episodeSeries = new HashMap<>();
    private final Map<Long, Long> episodeSeason = new HashMap<>();

    // state, per device serial
    private final Map<String, LinkedHashSet<Long>> favorites = new HashMap<>();
    private final Map<String, LinkedHashMap<Long, Play>> played = new HashMap<>();
    private final Map<String, Registration> registrations = new HashMap<>();
    private long playClock;
    private final Random random = new Random();
    /** Label of the route that answered the last service call (for a host that wants to check). */
    private volatile String lastRoute;

    private static final class Play {
        long lastPosition;
        int count;
        long seq;
    }

    private static final class Registration {
        final String userId;
        final String mac;
        final String code;

        Registration(String userId, String mac, String code) {
            this.userId = userId;
            this.mac = mac;
            this.code = code;
        }
    }

    private static final class Answer {
        final int status;
        final byte[] body;
        final String contentType;

        Answer(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }
    }

    /** One body layout of one HttpHelper method: the URL string index and the literal pieces around the values. */
    private static final class Route {
        final String label;
        final String path;
        final String[] pieces;
        /** A fixed body: the whole body is the one piece, no values. */
        final boolean fixed;
        final Function<List<String>, Answer> handler;

        Route(String label, String path, String[] pieces, boolean fixed, Function<List<String>, Answer> handler) {
            this.label = label;
            this.path = path;
            this.pieces = pieces;
            this.fixed = fixed;
            this.handler = handler;
        }

        /** The values between the pieces, in order, or null when the body does not have this layout. */
        List<String> values(String body) {
            if (fixed) {
                return body.equals(pieces[0]) ? Collections.<String>emptyList() : null;
            }
            if (!body.startsWith(pieces[0])) {
                return null;
            }
            List<String> values = new ArrayList<>();
            int pos = pieces[0].length();
            for (int i = 1; i < pieces.length; i++) {
                int at = body.indexOf(pieces[i], pos);
                if (at < 0) {
                    return null;
                }
                values.add(body.substring(pos, at));
                pos = at + pieces[i].length();
            }
            values.add(body.substring(pos));
            return values;
        }

        int weight() {
            int w = 0;
            for (String p : pieces) {
                w += p.length();
            }
            return w;
        }
    }

    private MediaServiceStandIn(HttpServer server) throws IOException {
        this.server = server;
        this.base = "http://127.0.0.1:" + server.getAddress().getPort();
        this.data = readData();
        indexCatalogue();
        resetState();
        addRoutes();
        server.createContext("/", this::exchange);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "media-service-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts a stand-in on a free loopback port. */
    public static MediaServiceStandIn start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        return new MediaServiceStandIn(server);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Label of the route that answered the last service call, e.g. "getDirectContent -2". */
    public String lastRoute() {
        return lastRoute;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> readData() throws IOException {
        try (InputStream in = MediaServiceStandIn.class.getResourceAsStream(DATA_RESOURCE)) {
            if (in == null) {
                throw new IOException(DATA_RESOURCE + " not on the class path");
            }
            return (Map<String, Object>) MiniJson.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Routes: one per HttpHelper method and body layout (see HttpHelper for the string indexes)

    private static String hidden(int n) {
        return Deobfuscator.getString(n);
    }

    private void route(String label, int urlIndex, int[] pieceIndexes, Function<List<String>, Answer> handler) {
        String[] pieces = new String[pieceIndexes.length];
        for (int i = 0; i < pieces.length; i++) {
            pieces[i] = hidden(pieceIndexes[i]);
        }
        routes.add(new Route(label, pathOf(urlIndex), pieces, false, handler));
    }

    private void fixedRoute(String label, int urlIndex, int bodyIndex, Function<List<String>, Answer> handler) {
        routes.add(new Route(label, pathOf(urlIndex), new String[]{hidden(bodyIndex)}, true, handler));
    }

    private static String pathOf(int urlIndex) {
        try {
            return new URL(hidden(urlIndex)).getPath();
        } catch (IOException e) {
            throw new IllegalStateException("URL string " + urlIndex + " is not a URL");
        }
    }

    private void addRoutes() {
        route("validExpireDate", 28, new int[]{29}, v -> text(expireDate(v.get(0))));
        route("getRegistrationCode", 41, new int[]{42, 43, 44}, v -> text(registrationCode(v.get(0), v.get(1), v.get(2))));
        route("linkDevice", 56, new int[]{57, 58, 59}, v -> status(linkDevice(v.get(0), v.get(1)) ? 200 : 404));
        // body: function name, serial, section type (ApiCalls forwards the function name)
        route("getCategories", 76, new int[]{73, 74, 75}, v -> json(categories(v.get(0), v.get(2))));
        route("getKidsCategory", 90, new int[]{89}, v -> json(kidsCategories()));

        // getDirectContent: section type, resolution, serial, search text (the kids layouts leave
        // out the type)
        route("getDirectContent -2", 111, new int[]{113, 114, 115, 116}, v -> json(sectionList(-2, v.get(0), v.get(2), searchText(v.get(3)))));
        route("getDirectContent -1", 111, new int[]{117, 118, 119, 120}, v -> json(sectionList(-1, v.get(0), v.get(2), searchText(v.get(3)))));
        route("getDirectContent -3", 111, new int[]{121, 122, 123, 124}, v -> json(sectionList(-3, v.get(0), v.get(2), searchText(v.get(3)))));
        route("getDirectContent -4", 111, new int[]{125, 126, 127, 128}, v -> json(sectionList(-4, v.get(0), v.get(2), searchText(v.get(3)))));
        route("getDirectContent -7", 111, new int[]{129, 130, 131}, v -> json(kidsSeriesList(-7, v.get(1), searchText(v.get(2)))));
        route("getDirectContent -8", 111, new int[]{132, 133, 134}, v -> json(kidsSeriesList(-8, v.get(1), searchText(v.get(2)))));
        route("getDirectContent -10", 111, new int[]{135, 136, 137}, v -> json(kidsSeriesList(-10, v.get(1), searchText(v.get(2)))));
        route("getDirectContent -11", 111, new int[]{138}, v -> json(channelList(listOf(data, "AdultChannels"))));
        route("getDirectContent -13", 111, new int[]{139, 140}, v -> json(newChapters(false, searchText(v.get(1)))));
        route("getDirectContent category", 111, new int[]{141, 142, 143, 144, 145},
                v -> json(categoryItems(v.get(0), Long.parseLong(v.get(3)), searchText(v.get(4)))));

        route("getAdultChannels", 157, new int[]{158}, v -> json(channelList(listOf(data, "AdultChannels"))));
        route("getSongsAlbum", 170, new int[]{171, 172}, v -> json(songs(Long.parseLong(v.get(1)))));
        route("getChannelsCategory", 184, new int[]{185, 186}, v -> json(channels(Long.parseLong(v.get(1)))));
        route("getKidsChannels", 198, new int[]{199}, v -> json(channelList(listOf(data, "KidsChannels"))));
        // body: details function name, serial, item id, resolution
        route("getMovieDetails", 216, new int[]{212, 213, 214, 215}, v -> json(details(v.get(0), v.get(1), Long.parseLong(v.get(2)))));
        // body: serial, series id
        route("getSeasonsSerie", 231, new int[]{229, 230}, v -> json(seasons(v.get(0), Long.parseLong(v.get(1)))));
        // body: serial, PIN
        route("validatePinCode", 244, new int[]{245, 246}, v -> status(pinRight(v.get(0), v.get(1)) ? 201 : 401));
        // body: serial, item id, media type
        route("addToFavorites", 260, new int[]{261, 262, 263}, v -> raw(favorite(v.get(0), v.get(1), true)));
        route("removeFromFavorites", 276, new int[]{277, 278, 279}, v -> raw(favorite(v.get(0), v.get(1), false)));
        // body: serial, item id, media type, position in ms
        route("addContentPlayed", 292, new int[]{293, 294, 295, 296}, v -> play(v.get(0), v.get(1), v.get(3), true));
        route("updateLastPosition", 308, new int[]{309, 310, 311, 312}, v -> play(v.get(0), v.get(1), v.get(3), false));
        // body: item id, language, "0", serial (two layouts, one per format type)
        route("gerSubtitleUrl", 326, new int[]{330, 331, 332, 333}, v -> text(subtitleUrl(v.get(0), v.get(1))));
        route("gerSubtitleUrl", 326, new int[]{334, 335, 336, 337}, v -> text(subtitleUrl(v.get(0), v.get(1))));
        // the body HttpHelper sends for a format type of neither layout: it names no item
        fixedRoute("gerSubtitleUrl none", 326, 327, v -> text(""));
        fixedRoute("getLastVersion", 351, 352, v -> text(str(data, "LastVersion")));
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Answer answer;
            try {
                answer = answer(path, body);
            } catch (RuntimeException e) {
                // A value that is not what the route reads (e.g. an id that is no number): nothing
                // to answer. Not an error status: HttpHelper prints the exception an error status
                // gives, and its message would carry the hidden URL.
                answer = status(200);
            }
            if (answer.contentType != null) {
                ex.getResponseHeaders().set("Content-Type", answer.contentType);
            }
            ex.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
            if (answer.body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(answer.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    private synchronized Answer answer(String path, String body) {
        Route best = null;
        List<String> bestValues = null;
        boolean servicePath = false;
        for (Route r : routes) {
            if (!r.path.equals(path)) {
                continue;
            }
            servicePath = true;
            List<String> values = r.values(body);
            // The layout whose literal pieces cover the most of the body is the one that built it.
            if (values != null && (best == null || r.weight() > best.weight())) {
                best = r;
                bestValues = values;
            }
        }
        if (best != null) {
            lastRoute = best.label;
            return best.handler.apply(bestValues);
        }
        if (servicePath) {
            // a service path with a body of no known layout: nothing to answer (and no error
            // status, for the reason given in exchange)
            return status(200);
        }
        if (path.equals(RESET_PATH)) {
            resetState();
            return status(200);
        }
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            return new Answer(200, png(320, 180, colorOf(path)), "image/png");
        }
        if (path.startsWith("/zip/") && path.endsWith(".zip")) {
            return new Answer(200, previewZip(path), "application/zip");
        }
        if (path.startsWith("/subs/")) {
            String file = path.substring("/subs/".length());
            for (Map<String, Object> s : listOf(data, "Subtitles")) {
                if (str(s, "File").equals(file)) {
                    StringBuilder vtt = new StringBuilder("WEBVTT\n\n");
                    for (Object line : (List<?>) s.get("Lines")) {
                        vtt.append(line).append('\n');
                    }
                    return new Answer(200, bytes(vtt.toString()), "text/vtt; charset=utf-8");
                }
            }
        }
        return status(404);
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static Answer status(int status) {
        return new Answer(status, new byte[0], null);
    }

    /** A body the app reads as is (favourites). */
    private static Answer raw(String body) {
        return new Answer(200, bytes(body), "text/plain; charset=utf-8");
    }

    /**
     * A body the app passes through removeDoubleQuotes, which drops one leading marker (string 366)
     * and one trailing marker (string 367): a text that itself starts or ends with one is wrapped in
     * a pair, so that the app gets the text back unchanged.
     */
    private static Answer text(String value) {
        String open = hidden(366);
        String close = hidden(367);
        String body = value;
        if (!value.isEmpty() && (value.startsWith(open) || value.endsWith(close))) {
            body = open + value + close;
        }
        return new Answer(200, bytes(body), "text/plain; charset=utf-8");
    }

    private Answer json(Object value) {
        Answer a = text(MiniJson.write(value).replace(BASE_MARK, base));
        return new Answer(a.status, a.body, "application/json; charset=utf-8");
    }

    /** Undoes, in reverse order, the four replacements HttpHelper.getDirectContent makes on the search text. */
    private static String searchText(String sent) {
        String s = sent;
        for (int from = 109; from >= 103; from -= 2) {
            String replacement = hidden(from + 1);
            if (!replacement.isEmpty()) {
                s = s.replace(replacement, hidden(from));
            }
        }
        return s;
    }

    // ---------------------------------------------------------------------------------------------
    // Data helpers

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> listOf(Map<String, Object> map, String key) {
        Object o = map.get(key);
        return o == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) o;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> mapOf(Map<String, Object> map, String key) {
        return (Map<String, Object>) map.get(key);
    }

    private static String str(Map<String, Object> map, String key) {
        Object o = map.get(key);
        return o == null ? "" : o.toString();
    }

    private static long num(Map<String, Object> map, String key) {
        Object o = map.get(key);
        return o == null ? 0 : ((Number) o).longValue();
    }

    private static boolean flag(Map<String, Object> map, String key) {
        return Boolean.TRUE.equals(map.get(key));
    }

    private static boolean hasId(Map<String, Object> map, String key, long id) {
        Object o = map.get(key);
        if (o instanceof List) {
            for (Object x : (List<?>) o) {
                if (((Number) x).longValue() == id) return true;
            }
            return false;
        }
        return o != null && ((Number) o).longValue() == id;
    }

    private static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static boolean matches(String title, String search) {
        String s = search.trim();
        return s.isEmpty() || fold(title).contains(fold(s));
    }

    private Map<String, Object> device() {
        return mapOf(data, "Device");
    }

    private boolean isDevice(String serial) {
        return str(device(), "Serial").equals(serial);
    }

    private void indexCatalogue() {
        for (Map<String, Object> item : listOf(data, "Items")) {
            items.put(num(item, "Id"), item);
            for (Map<String, Object> season : listOf(item, "Seasons")) {
                for (Map<String, Object> ep : listOf(season, "Episodes")) {
                    long id = num(ep, "Id");
                    episodes.put(id, ep);
                    episodeSeries.put(id, item);
                    episodeSeason.put(id, num(season, "Numero"));
                }
            }
        }
    }

    private synchronized void resetState() {
        favorites.clear();
        played.clear();
        registrations.clear();
        playClock = 0;
        String serial = str(device(), "Serial");
        LinkedHashSet<Long> fav = new LinkedHashSet<>();
        for (Object id : (List<?>) device().get("Favorites")) {
            fav.add(((Number) id).longValue());
        }
        favorites.put(serial, fav);
        LinkedHashMap<Long, Play> history = new LinkedHashMap<>();
        for (Map<String, Object> p : listOf(device(), "Played")) {
            Play play = new Play();
            play.lastPosition = num(p, "LastPosition");
            play.count = (int) num(p, "Count");
            play.seq = ++playClock;
            history.put(num(p, "Item"), play);
        }
        played.put(serial, history);
        Map<String, Object> reg = mapOf(device(), "Registration");
        registrations.put(serial, new Registration(str(reg, "UserId"), str(reg, "Mac"), str(reg, "Code")));
    }

    // ---------------------------------------------------------------------------------------------
    // Answers

    private String expireDate(String serial) {
        return isDevice(serial) ? str(device(), "ExpireDate") : "";
    }

    /** Makes (or repeats) the registration code of the device for this user. */
    private String registrationCode(String userId, String serial, String mac) {
        Registration reg = registrations.get(serial);
        if (reg == null || !reg.userId.equals(userId)) {
            String code;
            do {
                code = String.format("%06d", random.nextInt(1000000));
            } while (codeTaken(code));
            reg = new Registration(userId, mac, code);
            registrations.put(serial, reg);
        }
        return reg.code;
    }

    private boolean codeTaken(String code) {
        for (Registration r : registrations.values()) {
            if (r.code.equals(code)) return true;
        }
        return false;
    }

    /** Known registration: the device has one, made for this user. */
    private boolean linkDevice(String userId, String serial) {
        Registration reg = registrations.get(serial);
        return reg != null && reg.userId.equals(userId);
    }

    private boolean pinRight(String serial, String pin) {
        return isDevice(serial) && str(device(), "Pin").equals(pin);
    }

    private static Map<String, Object> idName(Map<String, Object> m) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("Id", m.get("Id"));
        o.put("Name", m.get("Name"));
        return o;
    }

    private List<Object> categories(String function, String type) {
        List<Object> out = new ArrayList<>();
        if (function.equals(Constants.GET_CHANNEL_CATEGORIES)) {
            for (Map<String, Object> c : listOf(data, "ChannelCategories")) {
                out.add(idName(c));
            }
        } else if (function.equals(Constants.GET_MUSIC_CATEGORIES)) {
            // albums grouped by music category, each carrying its category's name
            for (Map<String, Object> c : listOf(data, "MusicCategories")) {
                for (Map<String, Object> album : listOf(data, "Albums")) {
                    if (num(album, "Category") == num(c, "Id")) {
                        Map<String, Object> o = new LinkedHashMap<>();
                        o.put("Id", album.get("Id"));
                        o.put("Title", album.get("Title"));
                        o.put("Artist", album.get("Artist"));
                        o.put("Thumbnail", album.get("Thumbnail"));
                        o.put("Category", c.get("Name"));
                        o.put("CategoryId", c.get("Id"));
                        out.add(o);
                    }
                }
            }
        } else {
            for (Map<String, Object> c : listOf(data, "Categories")) {
                if (str(c, "Type").equals(type) && !flag(c, "Kids")) {
                    out.add(idName(c));
                }
            }
        }
        return out;
    }

    private List<Object> kidsCategories() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : listOf(data, "Categories")) {
            if (flag(c, "Kids")) {
                out.add(idName(c));
            }
        }
        return out;
    }

    /** Items of a section type; "Kids" is the kids movies. */
    private boolean inSection(Map<String, Object> item, String type) {
        if (type.equals(Constants.KIDS)) {
            return str(item, "Type").equals(Constants.MOVIE) && flag(item, "Kids");
        }
        return str(item, "Type").equals(type);
    }

    private static Map<String, Object> card(Map<String, Object> item) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("Id", item.get("Id"));
        o.put("Title", item.get("Title"));
        o.put("Thumbnail", item.get("Thumbnail"));
        return o;
    }

    /** The catalogue item an id stands for in lists: an episode stands for its series. */
    private Map<String, Object> listed(long id) {
        Map<String, Object> item = items.get(id);
        return item != null ? item : episodeSeries.get(id);
    }

    private List<Long> recentIds(String serial) {
        List<Map.Entry<Long, Play>> entries = new ArrayList<>(played.getOrDefault(serial, new LinkedHashMap<Long, Play>()).entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue().seq, a.getValue().seq));
        List<Long> ids = new ArrayList<>();
        for (Map.Entry<Long, Play> e : entries) ids.add(e.getKey());
        return ids;
    }

    private List<Long> viewedIds(String serial) {
        List<Map.Entry<Long, Play>> entries = new ArrayList<>(played.getOrDefault(serial, new LinkedHashMap<Long, Play>()).entrySet());
        entries.sort((a, b) -> a.getValue().count != b.getValue().count
                ? Integer.compare(b.getValue().count, a.getValue().count)
                : Long.compare(b.getValue().seq, a.getValue().seq));
        List<Long> ids = new ArrayList<>();
        for (Map.Entry<Long, Play> e : entries) ids.add(e.getKey());
        return ids;
    }

    private List<Long> favoriteIds(String serial) {
        List<Long> ids = new ArrayList<>(favorites.getOrDefault(serial, new LinkedHashSet<Long>()));
        Collections.reverse(ids); // last added first
        return ids;
    }

    /** Cards of the section for these ids, in their order, each catalogue item once. */
    private List<Object> cardsFor(List<Long> ids, String type, String search) {
        LinkedHashSet<Map<String, Object>> picked = new LinkedHashSet<>();
        for (long id : ids) {
            Map<String, Object> item = listed(id);
            if (item != null && inSection(item, type) && matches(str(item, "Title"), search)) {
                picked.add(item);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> item : picked) out.add(card(item));
        return out;
    }

    /** New releases (-2), recent (-1), viewed (-3) and favourites (-4) of a section. */
    private List<Object> sectionList(int code, String type, String serial, String search) {
        switch (code) {
            case -1: return cardsFor(recentIds(serial), type, search);
            case -3: return cardsFor(viewedIds(serial), type, search);
            case -4: return cardsFor(favoriteIds(serial), type, search);
            default:
                List<Long> ids = new ArrayList<>();
                for (Map<String, Object> item : items.values()) {
                    if (flag(item, "NewRelease")) ids.add(num(item, "Id"));
                }
                return cardsFor(ids, type, search);
        }
    }

    private boolean isKidsSeries(Map<String, Object> item) {
        return str(item, "Type").equals(Constants.SERIE) && flag(item, "Kids");
    }

    /** Kids series: new releases (-7), recently played (-8), new chapters (-10). */
    private List<Object> kidsSeriesList(int code, String serial, String search) {
        if (code == -10) {
            return newChapters(true, search);
        }
        List<Long> ids = new ArrayList<>();
        if (code == -8) {
            ids = recentIds(serial);
        } else {
            for (Map<String, Object> item : items.values()) {
                if (flag(item, "NewRelease")) ids.add(num(item, "Id"));
            }
        }
        LinkedHashSet<Map<String, Object>> picked = new LinkedHashSet<>();
        for (long id : ids) {
            Map<String, Object> item = listed(id);
            if (item != null && isKidsSeries(item) && matches(str(item, "Title"), search)) {
                picked.add(item);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> item : picked) out.add(card(item));
        return out;
    }

    private static String episodeTitle(Map<String, Object> ep) {
        String t = str(ep, "Title");
        return t.isEmpty() ? "Episodio " + str(ep, "ChapterNumber") : t.substring(0, 1).toUpperCase(Locale.ROOT) + t.substring(1);
    }

    /** Latest episodes, newest first; each card opens its series (its Id is the series id). */
    private List<Object> newChapters(boolean kidsOnly, String search) {
        List<Long> ids = new ArrayList<>(episodes.keySet());
        ids.sort((a, b) -> str(episodes.get(b), "ReleaseDate").compareTo(str(episodes.get(a), "ReleaseDate")));
        List<Object> out = new ArrayList<>();
        for (long id : ids) {
            Map<String, Object> series = episodeSeries.get(id);
            Map<String, Object> ep = episodes.get(id);
            if (kidsOnly && !flag(series, "Kids")) continue;
            String title = str(series, "Title") + " - " + episodeTitle(ep);
            if (!matches(title, search)) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("Id", series.get("Id"));
            o.put("Title", title);
            o.put("Thumbnail", ep.get("Thumbnail"));
            o.put("EpisodeId", ep.get("Id"));
            out.add(o);
            if (out.size() == NEW_CHAPTERS_SHOWN) break;
        }
        return out;
    }

    private List<Object> categoryItems(String type, long categoryId, String search) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> item : items.values()) {
            if (inSection(item, type) && hasId(item, "Categories", categoryId) && matches(str(item, "Title"), search)) {
                out.add(card(item));
            }
        }
        return out;
    }

    private static List<Object> channelList(List<Map<String, Object>> channels) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : channels) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("Id", c.get("Id"));
            o.put("Name", c.get("Name"));
            o.put("Thumbnail", c.get("Thumbnail"));
            o.put("Url", c.get("Url"));
            out.add(o);
        }
        return out;
    }

    private List<Object> channels(long categoryId) {
        List<Map<String, Object>> in = new ArrayList<>();
        for (Map<String, Object> c : listOf(data, "Channels")) {
            if (num(c, "Category") == categoryId) in.add(c);
        }
        return channelList(in);
    }

    private List<Object> songs(long albumId) {
        Map<String, Object> album = null;
        for (Map<String, Object> a : listOf(data, "Albums")) {
            if (num(a, "Id") == albumId) album = a;
        }
        List<Object> out = new ArrayList<>();
        if (album == null) return out;
        for (Map<String, Object> s : listOf(data, "Songs")) {
            if (num(s, "Album") == albumId) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("Id", s.get("Id"));
                o.put("Title", s.get("Title"));
                o.put("Thumbnail", album.get("Thumbnail"));
                o.put("Url", s.get("Url"));
                o.put("Length", s.get("Length"));
                o.put("Album", album.get("Title"));
                o.put("Artist", album.get("Artist"));
                out.add(o);
            }
        }
        return out;
    }

    private String categoryNames(Map<String, Object> item) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> c : listOf(data, "Categories")) {
            if (hasId(item, "Categories", num(c, "Id"))) {
                if (sb.length() > 0) sb.append(", ");
                sb.append(str(c, "Name"));
            }
        }
        return sb.toString();
    }

    private String subtitleLanguages(long itemId) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> s : listOf(data, "Subtitles")) {
            if (num(s, "Item") == itemId) {
                if (sb.length() > 0) sb.append(',');
                sb.append(str(s, "Lang"));
            }
        }
        return sb.toString();
    }

    private Play playOf(String serial, long id) {
        LinkedHashMap<Long, Play> history = played.get(serial);
        return history == null ? null : history.get(id);
    }

    private boolean isFavorite(String serial, long id) {
        LinkedHashSet<Long> fav = favorites.get(serial);
        return fav != null && fav.contains(id);
    }

    /** Details of a movie-like item (Movies, Adults, Actress, Gay) or an episode, as a one-element array. */
    private List<Object> details(String function, String serial, long id) {
        List<Object> out = new ArrayList<>();
        Map<String, Object> o = new LinkedHashMap<>();
        Map<String, Object> item;
        if (function.equals(Constants.GET_EPISODE_DETAILS)) {
            Map<String, Object> ep = episodes.get(id);
            if (ep == null) return out;
            Map<String, Object> series = episodeSeries.get(id);
            o.put("Id", ep.get("Id"));
            o.put("Title", episodeTitle(ep));
            o.put("Title2", str(series, "Title") + " - Temporada " + episodeSeason.get(id) + ", episodio " + str(ep, "ChapterNumber"));
            o.put("Description", ep.get("Description"));
            o.put("Thumbnail", ep.get("Thumbnail"));
            o.put("Actors", series.get("Actors"));
            o.put("Director", series.get("Director"));
            o.put("Url", ep.get("Url"));
            o.put("Categories", categoryNames(series));
            o.put("Length", ep.get("Length"));
            o.put("Rating", series.get("Rating"));
            o.put("Year", str(ep, "ReleaseDate").length() >= 4 ? str(ep, "ReleaseDate").substring(0, 4) : "");
            item = ep;
        } else {
            String type;
            if (function.equals(Constants.GET_MOVIE_DETAILS)) type = Constants.MOVIE;
            else if (function.equals(Constants.GET_ADULT_MOVIE_DETAILS)) type = Constants.ADULTS;
            else if (function.equals(Constants.GET_ACTRESS_MOVIE_DETAILS)) type = Constants.ACTRESS;
            else if (function.equals(Constants.GET_GAY_MOVIE_DETAILS)) type = Constants.GAY;
            else return out;
            item = items.get(id);
            if (item == null || !str(item, "Type").equals(type)) return out;
            o.put("Id", item.get("Id"));
            o.put("Title", item.get("Title"));
            o.put("Title2", str(item, "Title2"));
            o.put("Description", item.get("Description"));
            o.put("Thumbnail", item.get("Thumbnail"));
            o.put("Actors", item.get("Actors"));
            o.put("Director", item.get("Director"));
            o.put("Url", item.get("Url"));
            o.put("Categories", categoryNames(item));
            o.put("Length", item.get("Length"));
            o.put("Rating", item.get("Rating"));
            o.put("Year", item.get("Year"));
        }
        if (item.containsKey("Zip")) {
            o.put("Zip", item.get("Zip"));
        }
        Play play = playOf(serial, id);
        o.put("LastPosition", play == null ? 0L : play.lastPosition);
        o.put("Favorite", isFavorite(serial, id) ? "1" : "0");
        o.put("Subtitles", subtitleLanguages(id));
        out.add(o);
        return out;
    }

    /** Every episode of the series, season by season, each carrying its season's Numero. */
    private List<Object> seasons(String serial, long seriesId) {
        List<Object> out = new ArrayList<>();
        Map<String, Object> series = items.get(seriesId);
        if (series == null) return out;
        for (Map<String, Object> season : listOf(series, "Seasons")) {
            for (Map<String, Object> ep : listOf(season, "Episodes")) {
                long id = num(ep, "Id");
                Play play = playOf(serial, id);
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("Numero", season.get("Numero"));
                o.put("Id", ep.get("Id"));
                o.put("Title", ep.get("Title"));
                o.put("ChapterNumber", ep.get("ChapterNumber"));
                o.put("Description", ep.get("Description"));
                o.put("Thumbnail", ep.get("Thumbnail"));
                o.put("Viewed", play != null && play.count > 0 ? 1 : 0);
                o.put("ReleaseDate", ep.get("ReleaseDate"));
                o.put("LastPosition", play == null ? 0L : play.lastPosition);
                o.put("Length", ep.get("Length"));
                o.put("Path", ep.get("Url"));
                o.put("Subtitle", subtitleLanguages(id));
                out.add(o);
            }
        }
        return out;
    }

    private boolean known(long id) {
        return items.containsKey(id) || episodes.containsKey(id);
    }

    /** Adds or removes a favourite; answers the new state, or nothing for an unknown item. */
    private String favorite(String serial, String idText, boolean add) {
        long id = Long.parseLong(idText.trim());
        if (!known(id)) {
            return "";
        }
        LinkedHashSet<Long> fav = favorites.computeIfAbsent(serial, k -> new LinkedHashSet<Long>());
        fav.remove(id);
        if (add) {
            fav.add(id);
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("Id", id);
        o.put("Favorite", add ? 1 : 0);
        return MiniJson.write(o);
    }

    /** Records a play (counted) or a position update of an item for the device. */
    private Answer play(String serial, String idText, String positionText, boolean counted) {
        long id = Long.parseLong(idText.trim());
        if (!known(id)) {
            return status(200);
        }
        LinkedHashMap<Long, Play> history = played.computeIfAbsent(serial, k -> new LinkedHashMap<Long, Play>());
        Play play = history.computeIfAbsent(id, k -> new Play());
        play.lastPosition = Long.parseLong(positionText.trim());
        if (counted || play.count == 0) {
            play.count++;
        }
        play.seq = ++playClock;
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("Id", id);
        o.put("LastPosition", play.lastPosition);
        o.put("Count", play.count);
        return json(o);
    }

    private String subtitleUrl(String idText, String language) {
        long id = Long.parseLong(idText.trim());
        for (Map<String, Object> s : listOf(data, "Subtitles")) {
            if (num(s, "Item") == id && str(s, "Lang").equalsIgnoreCase(language.trim())) {
                return base + "/subs/" + str(s, "File");
            }
        }
        return "";
    }

    // ---------------------------------------------------------------------------------------------
    // Placeholder images and preview zips

    private static final int[] PALETTE = {
            0x3F51B5, 0x009688, 0xE91E63, 0xFF9800, 0x795548, 0x607D8B, 0x8BC34A, 0x9C27B0, 0x03A9F4, 0xF44336
    };

    private static int colorOf(String name) {
        return PALETTE[Math.floorMod(name.hashCode(), PALETTE.length)];
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int width, int height, int rgb) {
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            pixels.write(row, 0, row.length);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(pixels.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            int n = deflater.deflate(buf);
            idat.write(buf, 0, n);
        }
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10}, 0, 8);
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, width);
        writeInt(ihdr, height);
        ihdr.write(8);  // bit depth
        ihdr.write(2);  // colour type RGB
        ihdr.write(0);
        ihdr.write(0);
        ihdr.write(0);
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, content.length);
        out.write(t, 0, 4);
        out.write(content, 0, content.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(content);
        writeInt(out, (int) crc.getValue());
    }

    /** A zip of small JPEG frames named preview/00001.jpg, 00002.jpg, ... as PlaybackSeekDiskDataProvider reads them. */
    private static byte[] previewZip(String path) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                int first = Math.floorMod(path.hashCode(), PALETTE.length);
                for (int i = 1; i <= PREVIEW_FRAMES; i++) {
                    zip.putNextEntry(new ZipEntry(String.format("preview/%05d.jpg", i)));
                    zip.write(jpeg(160, 90, PALETTE[(first + i) % PALETTE.length]));
                    zip.closeEntry();
                }
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] jpeg(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
