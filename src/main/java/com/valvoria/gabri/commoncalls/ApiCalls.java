package com.valvoria.gabri.commoncalls;

import android.os.AsyncTask;

import com.valvoria.gabri.commoncalls.interfaces.OnTaskCompleted;

import io.michaelrocks.paranoid.Deobfuscator;
import io.michaelrocks.paranoid.Obfuscate;

import org.json.JSONException;

@Obfuscate
public class ApiCalls extends AsyncTask<String, Void, String> {
    /**
     * May be null, in which case the reply is computed and then dropped.
     */
    private OnTaskCompleted mOnTaskCompleted;
    /**
     * Written on the background thread and read in onPostExecute, and AsyncTask makes that write
     * visible to the UI thread. It stays null when no parameters are passed.
     */
    private String mFunctionCalled;
    public ApiCalls(OnTaskCompleted onTaskCompleted) {
        mOnTaskCompleted = onTaskCompleted;
    }
    @Override
    protected String doInBackground(String... parameters) {
        // Whatever string is returned here becomes the argument of onPostExecute.
        return callFunction(parameters);
    }

    @Override
    protected void onPostExecute(String result) {
        if (mOnTaskCompleted != null) {
            try {
                mOnTaskCompleted.onTaskCompleted(mFunctionCalled, result);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    // The first parameter names the remote function, the rest are its arguments
    private String callFunction(String... parameters) {
        // A null or empty argument list skips every branch and falls through to the fallback
        // string at the end.
        if (parameters != null && parameters.length > 0) {
            mFunctionCalled = parameters[0];
            // Each branch reads fixed indexes, so the caller must supply at least as many entries
            // as that branch uses. Otherwise the background call throws
            // ArrayIndexOutOfBoundsException.
            if (mFunctionCalled.equals(Deobfuscator.getString(0))) {
                return HttpHelper.addToFavorites(parameters[1], parameters[2], parameters[3]);
            } else if (mFunctionCalled.equals(Deobfuscator.getString(1))) {
                return HttpHelper.removeFromFavorites(parameters[1], parameters[2], parameters[3]);
            } else if (mFunctionCalled.equals(Deobfuscator.getString(2))) {
                return HttpHelper.getSongsAlbum(parameters[1], parameters[2]);
            } else if (mFunctionCalled.equals(Deobfuscator.getString(3))) {
                // The fourth entry must parse as an integer. The sixth entry is optional: with
                // only five entries, parameters.length is 5, so the string at index 25 is passed
                // instead.
                return HttpHelper.getDirectContent(parameters[1], parameters[2], Integer.valueOf(parameters[3]), parameters[4], parameters.length > 5 ? parameters[5] : Deobfuscator.getString(25));
            } else if (mFunctionCalled.equals(Deobfuscator.getString(4))) {
                return HttpHelper.getAdultChannels(parameters[1]);
            } else if (mFunctionCalled.equals(Deobfuscator.getString(5))) {
                return HttpHelper.validExpireDate(parameters[1]);
            } else if (mFunctionCalled.equals(Deobfuscator.getString(6))) {
                return HttpHelper.getRegistrationCode(parameters[1], parameters[2], parameters[3]);
            } else if (mFunctionCalled.equals(Deobfuscator.getString(7))
                    || mFunctionCalled.equals(Deobfuscator.getString(8))
                    || mFunctionCalled.equals(Deobfuscator.getString(9))) {
                // Three names share one HttpHelper method, and the name itself is passed on so
                // that method can tell them apart.
                return HttpHelper.getCategories(parameters[1], parameters[2], mFunctionCalled);
            } else if (mFunctionCalled.equals(Deobfuscator.getString(10))) {
                return HttpHelper.getKidsCategory(parameters[1]);
            } else if (mFunctionCalled.equals(Deobfuscator.getString(11))) {
                return HttpHelper.getKidsChannels(parameters[1]);
            } else if (mFunctionCalled.equals(Deobfuscator.getString(12))
                    || mFunctionCalled.equals(Deobfuscator.getString(13))
                    || mFunctionCalled.equals(Deobfuscator.getString(14))
                    || mFunctionCalled.equals(Deobfuscator.getString(15))
                    || mFunctionCalled.equals(Deobfuscator.getString(16))) {
                // Five names share this call and pass the name through. A fourth entry is optional
                // and defaults to the string at index 26.
                return HttpHelper.getMovieDetails(parameters[1], parameters[2], mFunctionCalled, parameters.length > 3 ? parameters[3] : Deobfuscator.getString(26));
            } else if (mFunctionCalled.equals(Deobfuscator.getString(17))) {
                return HttpHelper.getSeasonsSerie(parameters[1], parameters[2]);
            } else if (mFunctionCalled.equals(Deobfuscator.getString(18))) {
                return HttpHelper.validatePinCode(parameters[1], parameters[2]);
            } else if (mFunctionCalled.equals(Deobfuscator.getString(19))) {
                return HttpHelper.linkDevice(parameters[1], parameters[2], parameters[3]);
            } else if (mFunctionCalled.equals(Deobfuscator.getString(20))) {
                return HttpHelper.getChannelsCategory(parameters[1], parameters[2]);
            } else if (mFunctionCalled.equals(Deobfuscator.getString(21))) {
                // Needs six entries: the name and five arguments.
                return HttpHelper.gerSubtitleUrl(parameters[1], parameters[2], parameters[3], parameters[4], parameters[5]);
            } else if (mFunctionCalled.equals(Deobfuscator.getString(22))) {
                return HttpHelper.addContentPlayed(parameters[1], parameters[2], parameters[3], parameters[4]);
            } else if (mFunctionCalled.equals(Deobfuscator.getString(23))) {
                return HttpHelper.updateLastPosition(parameters[1], parameters[2], parameters[3], parameters[4]);
            } else if (mFunctionCalled.equals(Deobfuscator.getString(24))) {
                return HttpHelper.getLastVersion();
            }
        }
        // Returned both for an empty list and for a name that matches no branch, so the callback
        // cannot tell these two cases apart.
        return Deobfuscator.getString(27);
    }
}
