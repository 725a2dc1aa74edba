package com.valvoria.gabri.commoncalls.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.valvoria.gabri.commoncalls.Constants;

/**
 * Device and naming helpers shared by the screens.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * The device's id, which the service knows the device by.
     */
    public static String getSerialNumber(ContentResolver contentResolver) {
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
    }

    /**
     * The video resolution to ask for: "1080" on a Full HD display, otherwise the default "720".
     */
    public static String getCurrentResolution(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels >= 1080 ? "1080" : Constants.DEFAULT_RESOLUTION;
    }

    /**
     * Maps a details screen type to the type the favourites calls expect.
     */
    public static String getTypeString(String type) {
        if (type == null) {
            return Constants.EMPTY_STRING;
        }
        switch (type) {
            case Constants.MOVIE:
                return Constants.MOVIE_FAVORITE;
            case Constants.EPISODE:
                return Constants.EPISODE_FAVORITE;
            case Constants.ADULTS:
                return Constants.ADULTS_FAVORITE;
            case Constants.ACTRESS:
                return Constants.ACTRESS_FAVORITE;
            case Constants.GAY:
                return Constants.GAY_FAVORITE;
            default:
                return Constants.EMPTY_STRING;
        }
    }

    /**
     * The subtitle language code for a language; none gives "und".
     */
    public static String SubtitlesLangFromLang(Language language) {
        if (language == null) {
            return Constants.LANGUAGE_UNDETERMINATED;
        }
        switch (language) {
            case spa:
                return Constants.LANGUAGE_SPANISH;
            case eng:
                return Constants.LANGUAGE_ENGLISH;
            case fra:
                return Constants.LANGUAGE_FRENCH;
            default:
                return Constants.LANGUAGE_UNDETERMINATED;
        }
    }
}
