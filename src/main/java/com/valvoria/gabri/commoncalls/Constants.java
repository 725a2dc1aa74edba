/*
 * Shared compile-time values: preference and Intent extra keys, remote function names, negative
 * codes for rows and sections, touch thresholds, durations in milliseconds, language codes,
 * preview download states and Spanish text. The class is abstract and has only static members, so
 * it is read by name and cannot be instantiated directly. Several names share one value, as noted
 * below, so those names are interchangeable wherever the value serves as a key or is compared.
 */
package com.valvoria.gabri.commoncalls;

public abstract class Constants {
    /**
     * Ends in a slash, so a path can be appended directly.
     */
    public static final String BASE_URL = "http://media-service.example/";
    public static final String INTERNET_CONNECTED = "internet_connected";
    public static final String PIN_ENTERED = "pin_entered";
    public static final String EXPIRATION_DATE = "expiration_date";
    public static final String SERIAL_NUMBER = "serialNumber";
    /**
     * MIN_DURATION_BEFORE_MOVE_EPG (200) is lower than MIN_DURATION_BEFORE_MOVE (300).
     */
    public static final int MAX_CLICK_DURATION = 1000;
    public static final int MAX_CLICK_DISTANCE = 15;
    public static final int MIN_DURATION_BEFORE_MOVE = 300;
    public static final int MIN_DURATION_BEFORE_MOVE_EPG = 200;
    public static final String EMPTY_STRING = "";
    /**
     * This is the text of an empty JSON array, so a reply body can be tested for emptiness by
     * string comparison without parsing.
     */
    public static final String EMPTY_BRACES = "[]";
    public static final String CHANNEL_LIST = "channel_list";
    public static final String CHANNEL_INDEX = "channel_index";
    public static final String OK = "ok";
    /**
     * PIN_CODE and BACK are both 1, and SEARCH_CODE and CONTINUE are both 0, so code that compares
     * only the int cannot tell either pair apart.
     */
    public static final int PIN_CODE = 1;
    /**
     * -1000 lies outside both the -1 to -14 row range and the -100 to -110 section range.
     */
    public static final int PLAY_ITEM = -1000;
    public static final String LIVE_ADULT_CHANNELS_STRING = "Contenido en vivo";
    public static final String RECENT_STRING = "Recientes";
    public static final String KIDS = "Kids";
    public static final String ADULTS = "Adults";
    public static final String SERIE = "Series";
    public static final String ACTRESS = "Actress";
    public static final String SEASONS = "Seasons";
    public static final String MUSIC = "music";
    public static final String GAY = "Gay";
    public static final String MOVIE = "Movies";
    /**
     * Row codes run from -1 to -12 here and continue with NEW_CHAPTERS at -13 and KIDS_CATEGORY at
     * -14. All fourteen are distinct, and none overlaps the section codes.
     */
    public static final int RECENT = -1;
    public static final int NEW_RELEASES = -2;
    public static final int VIEWED = -3;
    public static final int FAVORITES = -4;
    public static final int CATEGORIES = -5;
    public static final int CHANNEL_CATEGORIES = -6;
    public static final int NEW_RELEASES_KIDS = -7;
    public static final int NEW_ADDED_KIDS = -8;
    public static final int KIDS_CHANNELS = -9;
    public static final int NEW_CHAPTERS_KIDS = -10;
    public static final int LIVE_ADULT_CHANNELS = -11;
    public static final int MUSIC_CATEGORIES = -12;
    /**
     * Section codes run without gaps from -100 down to -110, one value per name.
     */
    public static final int MOVIE_ID = -100;
    public static final int SERIE_ID = -101;
    public static final int KIDS_ID = -102;
    public static final int LIVE_ID = -103;
    public static final int ADULTS_ID = -104;
    public static final int MUSIC_ID = -105;
    public static final int SEASONS_ID = -106;
    public static final int ACTRESS_ID = -107;
    public static final int GAYS_ID = -108;
    public static final int SETTINGS_ID = -109;
    public static final int LINK_DEVICE_ID = -110;
    /**
     * The values are in milliseconds: 300000 is 5 × 60 × 1000, 1800000 is 30 × 60 × 1000 and
     * 120000 is 2 × 60 × 1000.
     */
    public static final int FIVE_MINUTES = 300000;
    public static final int HALF_HOUR = 1800000;
    public static final int TWO_MINUTES = 120000;
    public static final String TYPE_EXTRA = "type";
    /**
     * EXTRA_ID and ID_EXTRA are the same key "id", so either name reads and writes the same extra.
     */
    public static final String EXTRA_ID = "id";
    public static final String ID_EXTRA = "id";
    public static final String EPISODE = "episode";
    public static final String DOWNLOADED = "downloaded";
    public static final int UNINSTALL_OLD_VERSION = 104;
    public static final String MOVIE_FAVORITE = "movie";
    /**
     * Same string as EPISODE.
     */
    public static final String EPISODE_FAVORITE = "episode";
    public static final String ADULTS_FAVORITE = "adults";
    public static final String ACTRESS_FAVORITE = "adults2";
    public static final String GAY_FAVORITE = "gay";
    public static final String VALIDATE_PIN = "postPinCode";
    public static final String GET_MUSIC_CATEGORIES = "getSongsCategories3";
    /**
     * Same string as GET_SOGS_ALBUM, so a comparison on the function name cannot distinguish the
     * two.
     */
    public static final String GET_NEW_CHAPTERS = "getSongsByAlbum3";
    public static final String GET_SOGS_ALBUM = "getSongsByAlbum3";
    public static final String GET_CHANNEL_CATEGORIES = "getChannelsCategories2";
    public static final String GET_CATEGORY_CHANNELS = "getChannelsCategory3";
    public static final String LIVE = "live";
    public static final String GET_ADULT_LIVE_CHANNELS = "getLiveChannelAdults3";
    public static final String GET_KIDS_CHANNELS = "getKidsChannels";
    public static final String GET_KIDS_CATEGORY = "getKidsCategory";
    public static final String GET_CATEGORIES = "getCategories2";
    public static final String GET_DIRECT_CONTENT = "getDirectContent";
    public static final String GET_ADULT_MOVIE_DETAILS = "getAdultsMovieDetails2";
    public static final String GET_GAY_MOVIE_DETAILS = "getGayMovieDetails2";
    public static final String GET_ACTRESS_MOVIE_DETAILS = "getActressMovieDetails2";
    public static final String R_ = "R";
    public static final int BACK = 1;
    public static final String ITEM_SELECTED = "itemSelected";
    /**
     * A zero duration in hours:minutes form.
     */
    public static final String ZERO_HOURS = "00:00";
    public static final String SUBTITLE_EXTRA = "subtitle";
    public static final String URL_EXTRA = "url";
    public static final String START_POSITION_EXTRA = "startPosition";
    public static final String ERROR_RESULT = "error";
    public static final String START_SCREEN = "startScreen";
    public static final String GET_MOVIE_DETAILS = "getMovieDetails2";
    public static final String GET_EPISODE_DETAILS = "getEpisodeDetails2";
    public static final String GET_SEASONS_SERIE = "getSeasonsSerie2";
    public static final String CHANNEL_LIST_EXTRA = "channelListExtra";
    public static final String CHANNEL_INDEX_EXTRA = "channelIndexExtra";
    public static final String CHANNEL_URL_EXTRA = "channelUrlExtra";
    public static final String CHANNELS_CATEGORY_EXTRA = "channelList";
    public static final String GET_SUBTITLES = "getSubtitles";
    /**
     * Three-letter language codes, where "und" is the ISO 639-2 code for an undetermined language.
     */
    public static final String LANGUAGE_UNDETERMINATED = "und";
    public static final String LANGUAGE_SPANISH = "spa";
    public static final String LANGUAGE_FRENCH = "fra";
    public static final String LANGUAGE_ENGLISH = "eng";
    public static final String LANGUAGE_ITALIAN = "ita";
    public static final String LANGUAGE_LATIN = "lat";
    public static final String SUBTITLE_LANGUAGE_LIST = "subtitleLanguageList";
    public static final int PLAY_CODE = 101;
    public static final int LINK_PHONE_DEVICE = 3;
    public static final String GET_REGISTRATION_CODE = "getRegistrationCode";
    public static final String GET_VALID_DATE_FUNCTION = "getValidDate";
    public static final String LINK_DEVICE = "linkDevice";
    /**
     * Each preview download state is a distinct string, so states can be stored and compared as
     * text.
     */
    public static final String PREVIEW_DOWNLOAD_IN_PROGRESS = "inProgress";
    public static final String PREVIEW_DOWNLOAD_FAILED = "failed";
    public static final String PREVIEW_DOWNLOAD_FINISHED = "finished";
    public static final String PREVIEW_DOWNLOAD_NOT_STARTED = "notStarted";
    public static final String PREVIEW_DOWNLOAD_NOT_AVAILABLE = "notAvailable";
    public static final String PREVIEW_DOWNLOAD_FILENAME = "preview.zip";
    public static final String PREVIEW_DOWNLOAD_EXTRACTED = "extracted";
    /**
     * This is a string, not a number, so it must be parsed before any numeric use.
     */
    public static final String DEFAULT_RESOLUTION = "720";
    public static final String TRANSITION_NAME = "t_for_transition";
    public static final String DETAILS_EXTRA = "detailsExtra";
    public static final String ZIP_PREVIEW_FILENAME_EXTRA = "bif_filename";
    public static final String ADD_TO_FAVORITES = "postAddToFavorites";
    public static final String REMOVE_FROM_FAVORITES = "postDeleteFromFavorites";
    public static final String ADD_CONTENT_PLAYTED = "addContentPlayed";
    public static final String UPDATE_LAST_POSITION_PLAYED = "updateLastPositionPlayed";
    public static final String GET_LAST_VERSION = "getLastVersionTUXChannelTV";
    /**
     * These Spanish text values are separate from the numeric row codes, so editing one does not
     * change the other.
     */
    public static final String FAVORITES_STRING = "Favoritas";
    public static final String NEW_RELEASES_STRING = "Estrenos";
    public static final String VIEWED_STRING = "Vistas";
    public static final String SEARCH_STRING = "searchString";
    public static final int NEW_CHAPTERS = -13;
    public static final String NEW_CHAPTERS_STRING = "Capítulos nuevos";
    public static final String EXTRA_DETAILS = "extraDetails";
    public static final String EXTRA_CARD = "card";
    /**
     * Differs from PREVIEW_DOWNLOAD_EXTRACTED only by its trailing slash, which lets a file name
     * be appended directly.
     */
    public static final String PREVIEW_DOWNLOAD_EXTRACT_DIRECTORY = "extracted/";
    /**
     * Unlike the rest, this is not final, so it can be reassigned at run time and every reader
     * sees the current value.
     */
    public static String DIRECT_FRAGMENT_NAME = "ItemsListFragment";
    /**
     * Matches the text String.valueOf gives for a null reference, so a value that became "null"
     * text can be detected by comparison.
     */
    public static final String NULL = "null";
    public static final String NC_17 = "NC-17";
    public static final String CATEGORY_ITEMS = "categoryItems";
    public static final int KIDS_CATEGORY = -14;
    public static final int SEARCH_CODE = 0;
    public static final int RENEW_CODE = 2;
    public static final int CONTINUE = 0;
}
