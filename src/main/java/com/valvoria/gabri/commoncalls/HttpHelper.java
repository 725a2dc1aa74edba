/*
 * Each static method sends one server request: it opens an HttpURLConnection, sets the method,
 * timeouts and fixed headers, posts a body of fixed strings joined with its arguments, and turns
 * the answer into a String. Most read the whole reply as one line and pass it through
 * removeDoubleQuotes; others return the raw text, judge the status code alone, or return a fixed
 * value. All methods share WifiRestarted and restartedTime: a failed host lookup calls restartWifi
 * and retries once, and another failure within FIVE_MINUTES returns a fixed fallback.
 * currentContext must be assigned before a lookup fails, since restartWifi reaches the Wi-Fi
 * service through it.
 */
package com.valvoria.gabri.commoncalls;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import io.michaelrocks.paranoid.Deobfuscator;
import io.michaelrocks.paranoid.Obfuscate;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;

/**
 * The class is final and has only static members, so it is used through its class name; all
 * mutable state lives in the static fields below and is shared by every caller of every method.
 */
@Obfuscate
public final class HttpHelper
{
    /**
     * Tag for every Log.i and Log.e call in this class.
     */
    private static String TAG = "HttpHelper";
    /**
     * Set true right after restartWifi runs and cleared by any method whose request completes, so
     * one completed exchange re-arms the Wi-Fi restart for the next failed host lookup.
     */
    private static boolean WifiRestarted = false;
    /**
     * Wall-clock milliseconds of the last restart; it is only read while WifiRestarted is true, so
     * its starting value of zero never takes part in the window check.
     */
    private static long restartedTime;
    /**
     * Not assigned in this class; restartWifi reaches the Wi-Fi system service through it when a
     * host lookup fails.
     */
    public static Context currentContext;

    /**
     * Posts the device key and returns the reply through removeDoubleQuotes. A failed host lookup
     * leads to a Wi-Fi restart and one retry, or to a fixed fallback inside the five-minute
     * window, and any other exception returns a fixed error string after printing the stack trace.
     */
    public static String validExpireDate(String deviceKey) {
        HttpURLConnection urlConnection = null;
        try {
            // Every URL, request method, header name and value, and body fragment here is a fixed
            // string looked up by index. Each method in this class draws on its own run of indexes
            // and no index is used by two methods, so changing one method's lookups leaves the
            // others untouched.
            URL url = new URL(Deobfuscator.getString(28));
            // For a key K the body is the fixed prefix immediately followed by K, with nothing
            // added after it.
            String params = Deobfuscator.getString(29)  + deviceKey;
            // openConnection only creates the connection object; the server is not contacted until
            // the output stream is requested below.
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(Deobfuscator.getString(30));
            // Connect and read waits are each capped at 5000 ms. Running out of either throws
            // SocketTimeoutException, which is not an UnknownHostException, so it goes to the
            // general catch and returns the error string without any Wi-Fi restart.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            // Three fixed headers are set here and a fourth, built from the body length, follows;
            // every request method in this class sends this same four-header pattern with its own
            // strings.
            urlConnection.setRequestProperty(Deobfuscator.getString(31), Deobfuscator.getString(32));
            urlConnection.setRequestProperty(Deobfuscator.getString(33), Deobfuscator.getString(34));
            urlConnection.setRequestProperty(Deobfuscator.getString(35), Deobfuscator.getString(36));
            // This header carries the byte count of params. writeBytes sends only the low byte of
            // each char, so the count matches the body only while params holds single-byte
            // characters (getDirectContent, which carries the user's text, writes the bytes).
            urlConnection.setRequestProperty(Deobfuscator.getString(37), Deobfuscator.getString(38) + Integer.toString(params.getBytes().length));
            urlConnection.setUseCaches(false);
            // Requesting the output stream connects, so the method, timeouts and headers must all
            // be set before this point; setRequestProperty on an already connected URLConnection
            // throws IllegalStateException. A host that cannot be resolved fails here with
            // UnknownHostException.
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.writeBytes(params);
            wr.flush();
            // Closing the stream finishes the body; the server's answer is fetched by
            // getInputStream next.
            wr.close();

            StringBuilder sb = new StringBuilder();
            // getInputStream throws for a status of 400 or above, so an error reply is never read:
            // it lands in the general catch and the error string is returned. With no charset
            // named, the bytes are decoded with the platform default.
            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            // readLine strips the line breaks, so the appended lines run together: a reply of ab,
            // a newline, then cd becomes abcd.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();

            // A completed exchange clears the flag, so the next failed lookup, even seconds later,
            // restarts Wi-Fi again instead of returning the fallback.
            WifiRestarted = false;
            // removeDoubleQuotes drops at most one character from each end and replaces an empty
            // reply with its own fixed string.
            return removeDoubleQuotes(sb.toString());
        } catch (UnknownHostException ex) {
            long now = new Date().getTime();
            // The window is FIVE_MINUTES, 300000 ms. With a restart at t=0, a failure at t=299999
            // returns the fallback, while one at t=300001 restarts Wi-Fi again.
            if (WifiRestarted && (now - restartedTime) <= Constants.FIVE_MINUTES) {
                // Returning here instead of recursing is what ends the retry chain once a restart
                // has already been tried in the window.
                return Deobfuscator.getString(39);
            }
            // restartWifi only asks for Wi-Fi to go off and on and returns without waiting for a
            // link, so the retry right after it can fail the lookup again; that second failure
            // sees WifiRestarted true and returns the fallback.
            restartWifi(currentContext);
            // The flag and the time are recorded after restartWifi returns and before the retry,
            // so the recursive call already sees the restart.
            WifiRestarted = true;
            restartedTime = now;
            // The same arguments are passed again; this call returns whatever the retry returns,
            // and its own finally then runs for its own connection object.
            return validExpireDate(deviceKey);
        } catch (Exception e) {
            e.printStackTrace();
            return Deobfuscator.getString(40);
        } finally {
            // The null check covers a failure before openConnection, such as a malformed URL, when
            // no connection object exists yet.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Posts the user id, device key and MAC, in that order between fixed separators, and handles
     * the reply, the retry and errors exactly as validExpireDate does, with its own strings.
     */
    public static String getRegistrationCode(String deviceUserId, String deviceKey, String deviceMac) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(Deobfuscator.getString(41));
            // Arguments are appended as given; a null argument becomes the text null in the body
            // rather than throwing.
            String params = Deobfuscator.getString(42) + deviceUserId + Deobfuscator.getString(43) + deviceKey + Deobfuscator.getString(44) + deviceMac;
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(Deobfuscator.getString(45));
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty(Deobfuscator.getString(46), Deobfuscator.getString(47));
            urlConnection.setRequestProperty(Deobfuscator.getString(48), Deobfuscator.getString(49));
            urlConnection.setRequestProperty(Deobfuscator.getString(50), Deobfuscator.getString(51));
            urlConnection.setRequestProperty(Deobfuscator.getString(52), Deobfuscator.getString(53) + Integer.toString(params.getBytes().length));
            urlConnection.setUseCaches(false);
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.writeBytes(params);
            wr.flush();
            wr.close();

            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();

            WifiRestarted = false;
            return removeDoubleQuotes(sb.toString());
        } catch (UnknownHostException ex) {
            long now = new Date().getTime();
            if (WifiRestarted && (now - restartedTime) <= Constants.FIVE_MINUTES) {
                return Deobfuscator.getString(54);
            }
            restartWifi(currentContext);
            WifiRestarted = true;
            restartedTime = now;
            return getRegistrationCode(deviceUserId, deviceKey, deviceMac);
        } catch (Exception e) {
            e.printStackTrace();
            return Deobfuscator.getString(55);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Posts the user id, device key and MAC and picks one of two fixed strings from the status
     * code alone; the reply body is never read.
     */
    public static String linkDevice(String airtelUserId, String deviceKey, String deviceMac) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(Deobfuscator.getString(56));
            String params = Deobfuscator.getString(57) + airtelUserId + Deobfuscator.getString(58) + deviceKey + Deobfuscator.getString(59) + deviceMac;
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(Deobfuscator.getString(60));
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty(Deobfuscator.getString(61), Deobfuscator.getString(62));
            urlConnection.setRequestProperty(Deobfuscator.getString(63), Deobfuscator.getString(64));
            urlConnection.setRequestProperty(Deobfuscator.getString(65), Deobfuscator.getString(66));
            urlConnection.setRequestProperty(Deobfuscator.getString(67), Deobfuscator.getString(68) + Integer.toString(params.getBytes().length));
            urlConnection.setUseCaches(false);
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.writeBytes(params);
            wr.flush();
            wr.close();
            // getResponseCode returns 4xx and 5xx codes instead of throwing, so a 404 or 500
            // reaches the comparison and yields the second string. Only exactly 200 counts as
            // success: a 201 or 204 also gives the second string.
            int responseCode = urlConnection.getResponseCode();

            WifiRestarted = false;
            return (responseCode == 200 ? Deobfuscator.getString(69) : Deobfuscator.getString(70));
        } catch (UnknownHostException ex) {
            long now = new Date().getTime();
            if (WifiRestarted && (now - restartedTime) <= Constants.FIVE_MINUTES) {
                return Deobfuscator.getString(71);
            }
            restartWifi(currentContext);
            WifiRestarted = true;
            restartedTime = now;
            return linkDevice(airtelUserId, deviceKey, deviceMac);
        } catch (Exception e) {
            e.printStackTrace();
            return Deobfuscator.getString(72);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Posts functionName, deviceKey and formatType in that order and reads the reply with a named
     * charset. There is no outer finally: the connection is released by the inner finally around
     * the read, and failures are written with Log.e under TAG instead of printed.
     */
    public static String getCategories(String deviceKey, String formatType, String functionName) {
        HttpURLConnection urlConnection = null;
        try {
            // Building the body before the URL changes nothing on the wire, since nothing is sent
            // until the output stream is requested.
            String params = Deobfuscator.getString(73) + functionName + Deobfuscator.getString(74) + deviceKey + Deobfuscator.getString(75) + formatType;
            URL url = new URL(Deobfuscator.getString(76));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(Deobfuscator.getString(77));
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty(Deobfuscator.getString(78), Deobfuscator.getString(79));
            urlConnection.setRequestProperty(Deobfuscator.getString(80), Deobfuscator.getString(81));
            urlConnection.setRequestProperty(Deobfuscator.getString(82), Deobfuscator.getString(83));
            urlConnection.setRequestProperty(Deobfuscator.getString(84), Deobfuscator.getString(85) + Integer.toString(params.getBytes().length));
            urlConnection.setUseCaches(false);
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.writeBytes(params);
            wr.flush();
            wr.close();

            StringBuilder sb = new StringBuilder();
            try {
                // The charset is a fixed name; if the runtime does not know it, the
                // InputStreamReader constructor throws UnsupportedEncodingException, which the
                // general catch turns into the error string.
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), Deobfuscator.getString(86)));
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
            } finally {
                urlConnection.disconnect();
            }
            urlConnection.disconnect();

            // Reached only after a full read, so the flag is cleared on a real answer and never on
            // a failed read.
            WifiRestarted = false;
            return removeDoubleQuotes(sb.toString());
        } catch (UnknownHostException ex) {
            long now = new Date().getTime();
            if (WifiRestarted && (now - restartedTime) <= Constants.FIVE_MINUTES) {
                return Deobfuscator.getString(87);
            }
            restartWifi(currentContext);
            WifiRestarted = true;
            restartedTime = now;
            // The retry builds and opens a new connection of its own.
            return getCategories(deviceKey, formatType, functionName);
        } catch (Exception e) {
            // The message is logged under TAG, and the same fixed string is returned for every
            // failure other than a failed name lookup.
            Log.e(TAG, e.getMessage());
            return Deobfuscator.getString(88);
        }
    }

    /**
     * Posts the device key alone and follows getCategories step for step: the named-charset read,
     * the inner finally that disconnects, and the Log.e error path, each with its own strings.
     */
    public static String getKidsCategory(String deviceKey) {
        HttpURLConnection urlConnection = null;
        try {
            String params = Deobfuscator.getString(89) + deviceKey;
            URL url = new URL(Deobfuscator.getString(90));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(Deobfuscator.getString(91));
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty(Deobfuscator.getString(92), Deobfuscator.getString(93));
            urlConnection.setRequestProperty(Deobfuscator.getString(94), Deobfuscator.getString(95));
            urlConnection.setRequestProperty(Deobfuscator.getString(96), Deobfuscator.getString(97));
            urlConnection.setRequestProperty(Deobfuscator.getString(98), Deobfuscator.getString(99) + Integer.toString(params.getBytes().length));
            urlConnection.setUseCaches(false);
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.writeBytes(params);
            wr.flush();
            wr.close();

            StringBuilder sb = new StringBuilder();
            try {
                // As in getCategories, the charset comes from a fixed name, and a failed read
                // still passes through the inner finally before reaching the catch clauses.
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), Deobfuscator.getString(100)));
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
            } finally {
                urlConnection.disconnect();
            }
            urlConnection.disconnect();

            WifiRestarted = false;
            return removeDoubleQuotes(sb.toString());
        } catch (UnknownHostException ex) {
            long now = new Date().getTime();
            if (WifiRestarted && (now - restartedTime) <= Constants.FIVE_MINUTES) {
                return Deobfuscator.getString(101);
            }
            restartWifi(currentContext);
            WifiRestarted = true;
            restartedTime = now;
            return getKidsCategory(deviceKey);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return Deobfuscator.getString(102);
        }
    }

    /**
     * Builds one of several body layouts from categoryId, then posts it to a single endpoint.
     */
    public static String getDirectContent(String deviceKey, String formatType, int categoryId, String filter, String resolution) {
        // The four replace calls run left to right on the caller's filter, each swapping every
        // match of one fixed string for another, so a later call also sees text produced by an
        // earlier one. This runs before the try, so a null filter throws NullPointerException to
        // the caller instead of returning the fallback string.
        String filterToSend = filter.replace(Deobfuscator.getString(103), Deobfuscator.getString(104))
                .replace(Deobfuscator.getString(105), Deobfuscator.getString(106))
                .replace(Deobfuscator.getString(107), Deobfuscator.getString(108))
                .replace(Deobfuscator.getString(109), Deobfuscator.getString(110));

        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(Deobfuscator.getString(111));
            // Every branch of the switch, the default included, assigns params, so this starting
            // value is never what gets posted.
            String params = Deobfuscator.getString(112);
            // Only the listed section codes select special layouts. The kids codes leave out
            // formatType, LIVE_ADULT_CHANNELS sends only deviceKey, and NEW_CHAPTERS sends deviceKey
            // and filterToSend.
            switch (categoryId) {
                // The four general sections share one layout, formatType, resolution, deviceKey,
                // then filterToSend, and differ only in their fixed strings.
                case Constants.NEW_RELEASES:
                    params = Deobfuscator.getString(113) + formatType + Deobfuscator.getString(114) + resolution  + Deobfuscator.getString(115) + deviceKey  + Deobfuscator.getString(116) + filterToSend;
                    break;
                case Constants.RECENT:
                    params = Deobfuscator.getString(117) + formatType + Deobfuscator.getString(118) + resolution  + Deobfuscator.getString(119) + deviceKey  + Deobfuscator.getString(120) + filterToSend;
                    break;
                case Constants.VIEWED:
                    params = Deobfuscator.getString(121) + formatType + Deobfuscator.getString(122) + resolution  + Deobfuscator.getString(123) + deviceKey  + Deobfuscator.getString(124) + filterToSend;
                    break;
                case Constants.FAVORITES:
                    params = Deobfuscator.getString(125) + formatType + Deobfuscator.getString(126) + resolution  + Deobfuscator.getString(127) + deviceKey  + Deobfuscator.getString(128) + filterToSend;
                    break;
                // The three kids sections likewise share one layout and differ only in their fixed
                // strings.
                case Constants.NEW_RELEASES_KIDS:
                    params = Deobfuscator.getString(129) + resolution  + Deobfuscator.getString(130) + deviceKey  + Deobfuscator.getString(131) + filterToSend;
                    break;
                case Constants.NEW_ADDED_KIDS:
                    params = Deobfuscator.getString(132) + resolution  + Deobfuscator.getString(133) + deviceKey  + Deobfuscator.getString(134) + filterToSend;
                    break;
                case Constants.NEW_CHAPTERS_KIDS:
                    params = Deobfuscator.getString(135) + resolution  + Deobfuscator.getString(136) + deviceKey  + Deobfuscator.getString(137) + filterToSend;
                    break;
                case Constants.LIVE_ADULT_CHANNELS:
                    params = Deobfuscator.getString(138) + deviceKey;
                    break;
                case Constants.NEW_CHAPTERS:
                    params = Deobfuscator.getString(139) + deviceKey  + Deobfuscator.getString(140) + filterToSend;
                    break;
                // Any other categoryId, including -5, -6, -9 and -12, is sent as its decimal text:
                // categoryId 5 adds "5" to the body.
                default:
                    // The default layout is the only one that carries categoryId; it sends
                    // formatType, resolution, deviceKey, categoryId and filterToSend in that
                    // order.
                    params = Deobfuscator.getString(141) + formatType + Deobfuscator.getString(142) + resolution + Deobfuscator.getString(143) + deviceKey + Deobfuscator.getString(144) + categoryId + Deobfuscator.getString(145) + filterToSend;
                    break;
            }
            // The connection is opened only after the body is chosen, so the length header below
            // counts the final params.
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(Deobfuscator.getString(146));
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty(Deobfuscator.getString(147), Deobfuscator.getString(148));
            urlConnection.setRequestProperty(Deobfuscator.getString(149), Deobfuscator.getString(150));
            urlConnection.setRequestProperty(Deobfuscator.getString(151), Deobfuscator.getString(152));
            urlConnection.setRequestProperty(Deobfuscator.getString(153), Deobfuscator.getString(154) + Integer.toString(params.getBytes().length));
            urlConnection.setUseCaches(false);
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());

            // The body is the same bytes the header counts, so a search text past ASCII arrives
            // whole (writeBytes would send one byte per char).
            wr.write(params.getBytes());
            wr.flush();
            wr.close();

            StringBuilder sb = new StringBuilder();
            // Here the reply is decoded with the platform default charset, unlike getCategories,
            // which names one.
            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();

            WifiRestarted = false;
            return removeDoubleQuotes(sb.toString());
        } catch (UnknownHostException ex) {
            long now = new Date().getTime();
            if (WifiRestarted && (now - restartedTime) <= Constants.FIVE_MINUTES) {
                return Deobfuscator.getString(155);
            }
            restartWifi(currentContext);
            WifiRestarted = true;
            restartedTime = now;
            // The retry passes the caller's original filter, not filterToSend, so the four
            // replacements run once per attempt and are never applied twice.
            return getDirectContent(deviceKey, formatType, categoryId, filter, resolution);
        } catch (Exception e) {
            e.printStackTrace();
            return Deobfuscator.getString(156);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Posts the device key alone and treats the reply, the retry, errors and cleanup as
     * validExpireDate does, with its own strings.
     */
    public static String getAdultChannels(String deviceKey)
    {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(Deobfuscator.getString(157));
            String params = Deobfuscator.getString(158) + deviceKey;
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(Deobfuscator.getString(159));
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty(Deobfuscator.getString(160), Deobfuscator.getString(161));
            urlConnection.setRequestProperty(Deobfuscator.getString(162), Deobfuscator.getString(163));
            urlConnection.setRequestProperty(Deobfuscator.getString(164), Deobfuscator.getString(165));
            urlConnection.setRequestProperty(Deobfuscator.getString(166), Deobfuscator.getString(167) + Integer.toString(params.getBytes().length));
            urlConnection.setUseCaches(false);
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.writeBytes(params);
            wr.flush();
            wr.close();

            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();

            WifiRestarted = false;
            return removeDoubleQuotes(sb.toString());
        } catch (UnknownHostException ex) {
            long now = new Date().getTime();
            if (WifiRestarted && (now - restartedTime) <= Constants.FIVE_MINUTES) {
                return Deobfuscator.getString(168);
            }
            restartWifi(currentContext);
            WifiRestarted = true;
            restartedTime = now;
            return getAdultChannels(deviceKey);
        } catch (Exception e) {
            e.printStackTrace();
            return Deobfuscator.getString(169);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Posts deviceKey then albumId and returns the reply through removeDoubleQuotes, with the
     * retry, error and cleanup rules of validExpireDate.
     */
    public static String getSongsAlbum(String deviceKey, String albumId) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(Deobfuscator.getString(170));
            // albumId is a String appended as given; no check of its content takes place here.
            String params = Deobfuscator.getString(171) + deviceKey + Deobfuscator.getString(172) + albumId;
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(Deobfuscator.getString(173));
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty(Deobfuscator.getString(174), Deobfuscator.getString(175));
            urlConnection.setRequestProperty(Deobfuscator.getString(176), Deobfuscator.getString(177));
            urlConnection.setRequestProperty(Deobfuscator.getString(178), Deobfuscator.getString(179));
            urlConnection.setRequestProperty(Deobfuscator.getString(180), Deobfuscator.getString(181) + Integer.toString(params.getBytes().length));
            urlConnection.setUseCaches(false);
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.writeBytes(params);
            wr.flush();
            wr.close();

            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();

            WifiRestarted = false;
            return removeDoubleQuotes(sb.toString());
        } catch (UnknownHostException ex) {
            long now = new Date().getTime();
            if (WifiRestarted && (now - restartedTime) <= Constants.FIVE_MINUTES) {
                return Deobfuscator.getString(182);
            }
            restartWifi(currentContext);
            WifiRestarted = true;
            restartedTime = now;
            return getSongsAlbum(deviceKey, albumId);
        } catch (Exception e) {
            e.printStackTrace();
            return Deobfuscator.getString(183);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Posts deviceKey then categoryId; here categoryId is a String appended as given, whereas
     * getDirectContent takes an int and writes it in decimal. Reply handling, retry and cleanup
     * match validExpireDate.
     */
    public static String getChannelsCategory(String deviceKey, String categoryId) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(Deobfuscator.getString(184));
            String params = Deobfuscator.getString(185) + deviceKey + Deobfuscator.getString(186) + categoryId;
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(Deobfuscator.getString(187));
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty(Deobfuscator.getString(188), Deobfuscator.getString(189));
            urlConnection.setRequestProperty(Deobfuscator.getString(190), Deobfuscator.getString(191));
            urlConnection.setRequestProperty(Deobfuscator.getString(192), Deobfuscator.getString(193));
            urlConnection.setRequestProperty(Deobfuscator.getString(194), Deobfuscator.getString(195) + Integer.toString(params.getBytes().length));
            urlConnection.setUseCaches(false);
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.writeBytes(params);
            wr.flush();
            wr.close();

            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();

            WifiRestarted = false;
            return removeDoubleQuotes(sb.toString());
        } catch (UnknownHostException ex) {
            long now = new Date().getTime();
            if (WifiRestarted && (now - restartedTime) <= Constants.FIVE_MINUTES) {
                return Deobfuscator.getString(196);
            }
            restartWifi(currentContext);
            WifiRestarted = true;
            restartedTime = now;
            return getChannelsCategory(deviceKey, categoryId);
        } catch (Exception e) {
            e.printStackTrace();
            return Deobfuscator.getString(197);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Same request pattern as getAdultChannels: only the device key is posted, to this method's
     * own endpoint, and the trimmed reply is returned.
     */
    public static String getKidsChannels(String deviceKey)
    {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(Deobfuscator.getString(198));
            String params = Deobfuscator.getString(199)  + deviceKey;
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(Deobfuscator.getString(200));
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty(Deobfuscator.getString(201), Deobfuscator.getString(202));
            urlConnection.setRequestProperty(Deobfuscator.getString(203), Deobfuscator.getString(204));
            urlConnection.setRequestProperty(Deobfuscator.getString(205), Deobfuscator.getString(206));
            urlConnection.setRequestProperty(Deobfuscator.getString(207), Deobfuscator.getString(208) + Integer.toString(params.getBytes().length));
            urlConnection.setUseCaches(false);
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.writeBytes(params);
            wr.flush();
            wr.close();

            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();

            WifiRestarted = false;
            return removeDoubleQuotes(sb.toString());
        } catch (UnknownHostException ex) {
            long now = new Date().getTime();
            if (WifiRestarted && (now - restartedTime) <= Constants.FIVE_MINUTES) {
                return Deobfuscator.getString(209);
            }
            restartWifi(currentContext);
            WifiRestarted = true;
            restartedTime = now;
            return getKidsChannels(deviceKey);
        } catch (Exception e) {
            e.printStackTrace();
            return Deobfuscator.getString(210);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Posts functionName, deviceKey, movieId and resolution in that order and reads the reply with
     * a named charset. Cleanup and error logging follow getCategories: the inner finally is the
     * only disconnect on the read path, and failures go to Log.e.
     */
    public static String getMovieDetails(String deviceKey, String movieId, String functionName, String resolution) {
        HttpURLConnection urlConnection = null;
        try {
            String params = Deobfuscator.getString(212)  + functionName + Deobfuscator.getString(213) + deviceKey + Deobfuscator.getString(214) + movieId + Deobfuscator.getString(215) + resolution;

            URL url = new URL(Deobfuscator.getString(216));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(Deobfuscator.getString(217));
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty(Deobfuscator.getString(218), Deobfuscator.getString(219));
            urlConnection.setRequestProperty(Deobfuscator.getString(220), Deobfuscator.getString(221));
            urlConnection.setRequestProperty(Deobfuscator.getString(222), Deobfuscator.getString(223));
            urlConnection.setRequestProperty(Deobfuscator.getString(224), Deobfuscator.getString(225) + Integer.toString(params.getBytes().length));
            urlConnection.setUseCaches(false);
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.writeBytes(params);
            wr.flush();
            wr.close();

            StringBuilder sb = new StringBuilder();

            try {
                // If reading fails, the inner finally still disconnects before the exception moves
                // on to the catch clauses.
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), Deobfuscator.getString(226)));
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
            } finally {
                urlConnection.disconnect();
            }
            urlConnection.disconnect();

            WifiRestarted = false;
            return removeDoubleQuotes(sb.toString());
        } catch (UnknownHostException ex) {
            long now = new Date().getTime();
            if (WifiRestarted && (now - restartedTime) <= Constants.FIVE_MINUTES) {
                return Deobfuscator.getString(227);
            }
            restartWifi(currentContext);
            WifiRestarted = true;
            restartedTime = now;
            return getMovieDetails(deviceKey, movieId, functionName, resolution);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return Deobfuscator.getString(228);
        }
    }

    /**
     * Same shape as getCategories, with the device key placed before the series id in the body.
     */
    public static String getSeasonsSerie(String deviceKey, String serieId) {
        // As in getCategories there is no outer finally; the inner finally around the read
        // releases the connection.
        HttpURLConnection urlConnection = null;
        try {
            String params = Deobfuscator.getString(229) + deviceKey + Deobfuscator.getString(230) + serieId;
            URL url = new URL(Deobfuscator.getString(231));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(Deobfuscator.getString(232));
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty(Deobfuscator.getString(233), Deobfuscator.getString(234));
            urlConnection.setRequestProperty(Deobfuscator.getString(235), Deobfuscator.getString(236));
            urlConnection.setRequestProperty(Deobfuscator.getString(237), Deobfuscator.getString(238));
            urlConnection.setRequestProperty(Deobfuscator.getString(239), Deobfuscator.getString(240) + Integer.toString(params.getBytes().length));
            urlConnection.setUseCaches(false);
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.writeBytes(params);
            wr.flush();
            wr.close();

            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), Deobfuscator.getString(241)));
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
            } finally {
                urlConnection.disconnect();
            }
            urlConnection.disconnect();

            WifiRestarted = false;
            return removeDoubleQuotes(sb.toString());
        } catch (UnknownHostException ex) {
            long now = new Date().getTime();
            if (WifiRestarted && (now - restartedTime) <= Constants.FIVE_MINUTES) {
                return Deobfuscator.getString(242);
            }
            restartWifi(currentContext);
            WifiRestarted = true;
            restartedTime = now;
            // The retry repeats the whole request with the same deviceKey and serieId.
            return getSeasonsSerie(deviceKey, serieId);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return Deobfuscator.getString(243);
        }
    }

    /**
     * Posts the device key and pin and decides from the status code alone: exactly 201 gives the
     * first fixed string and every other status, 200 included, gives the second. This differs from
     * linkDevice, which accepts only 200.
     */
    public static String validatePinCode(String deviceKey, String pinCode) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(Deobfuscator.getString(244));
            String params = Deobfuscator.getString(245) + deviceKey + Deobfuscator.getString(246) + pinCode;

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(Deobfuscator.getString(247));
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty(Deobfuscator.getString(248), Deobfuscator.getString(249));
            urlConnection.setRequestProperty(Deobfuscator.getString(250), Deobfuscator.getString(251));
            urlConnection.setRequestProperty(Deobfuscator.getString(252), Deobfuscator.getString(253));
            urlConnection.setRequestProperty(Deobfuscator.getString(254), Deobfuscator.getString(255) + Integer.toString(params.getBytes().length));
            urlConnection.setUseCaches(false);
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.writeBytes(params);
            wr.flush();
            wr.close();
            // getResponseCode waits for the reply headers and returns the code even for 4xx or
            // 5xx, so a refused pin reaches the comparison rather than the catch.
            int responseCode = urlConnection.getResponseCode();

            WifiRestarted = false;
            return (responseCode == 201 ? Deobfuscator.getString(256) : Deobfuscator.getString(257));
        } catch (UnknownHostException ex) {
            long now = new Date().getTime();
            if (WifiRestarted && (now - restartedTime) <= Constants.FIVE_MINUTES) {
                return Deobfuscator.getString(258);
            }
            restartWifi(currentContext);
            WifiRestarted = true;
            restartedTime = now;
            return validatePinCode(deviceKey, pinCode);
        } catch (Exception e) {
            e.printStackTrace();
            return Deobfuscator.getString(259);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Posts deviceKey, contentId and mediaType and returns the reply exactly as read, joined into
     * one line but not passed through removeDoubleQuotes, so an empty reply comes back empty and
     * any surrounding markers stay.
     */
    public static String addToFavorites(String deviceKey, String contentId, String mediaType) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(Deobfuscator.getString(260));
            String params = Deobfuscator.getString(261)  + deviceKey + Deobfuscator.getString(262) + contentId + Deobfuscator.getString(263) + mediaType;
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(Deobfuscator.getString(264));
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty(Deobfuscator.getString(265), Deobfuscator.getString(266));
            urlConnection.setRequestProperty(Deobfuscator.getString(267), Deobfuscator.getString(268));
            urlConnection.setRequestProperty(Deobfuscator.getString(269), Deobfuscator.getString(270));
            urlConnection.setRequestProperty(Deobfuscator.getString(271), Deobfuscator.getString(272) + Integer.toString(params.getBytes().length));
            urlConnection.setUseCaches(false);
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.writeBytes(params);
            wr.flush();
            wr.close();

            StringBuilder sb = new StringBuilder();
            // The charset is named here, unlike validExpireDate, which reads with the platform
            // default.
            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), Deobfuscator.getString(273)));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();

            WifiRestarted = false;
            return sb.toString();
        } catch (UnknownHostException ex) {
            long now = new Date().getTime();
            if (WifiRestarted && (now - restartedTime) <= Constants.FIVE_MINUTES) {
                return Deobfuscator.getString(274);
            }
            restartWifi(currentContext);
            WifiRestarted = true;
            restartedTime = now;
            return addToFavorites(deviceKey, contentId, mediaType);
        } catch (Exception e) {
            e.printStackTrace();
            return Deobfuscator.getString(275);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Posts the same three fields as addToFavorites to its own endpoint and likewise returns the
     * raw reply text without removeDoubleQuotes.
     */
    public static String removeFromFavorites(String deviceKey, String contentId, String mediaType) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(Deobfuscator.getString(276));
            String params = Deobfuscator.getString(277)  + deviceKey + Deobfuscator.getString(278) + contentId + Deobfuscator.getString(279) + mediaType;
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(Deobfuscator.getString(280));
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty(Deobfuscator.getString(281), Deobfuscator.getString(282));
            urlConnection.setRequestProperty(Deobfuscator.getString(283), Deobfuscator.getString(284));
            urlConnection.setRequestProperty(Deobfuscator.getString(285), Deobfuscator.getString(286));
            urlConnection.setRequestProperty(Deobfuscator.getString(287), Deobfuscator.getString(288) + Integer.toString(params.getBytes().length));
            urlConnection.setUseCaches(false);
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.writeBytes(params);
            wr.flush();
            wr.close();

            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), Deobfuscator.getString(289)));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();

            WifiRestarted = false;
            return sb.toString();
        } catch (UnknownHostException ex) {
            long now = new Date().getTime();
            if (WifiRestarted && (now - restartedTime) <= Constants.FIVE_MINUTES) {
                return Deobfuscator.getString(290);
            }
            restartWifi(currentContext);
            WifiRestarted = true;
            restartedTime = now;
            return removeFromFavorites(deviceKey, contentId, mediaType);
        } catch (Exception e) {
            e.printStackTrace();
            return Deobfuscator.getString(291);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Posts profileId, deviceKey, contentId and the parsed position, then returns the same fixed
     * string, index 307, on success, on the lookup fallback and on any other failure, so the
     * result is the same whatever happens. The reply is read and discarded.
     */
    public static String addContentPlayed(String profileId, String deviceKey, String contentId, String lastPostion) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(Deobfuscator.getString(292));
            // Long.valueOf parses lastPostion before anything is sent: a value like 12.5, an empty
            // string or null throws NumberFormatException, caught below, so no request is made; a
            // value like 0042 is sent as 42.
            String params = Deobfuscator.getString(293)  + profileId + Deobfuscator.getString(294) + deviceKey + Deobfuscator.getString(295) + contentId + Deobfuscator.getString(296) + Long.valueOf(lastPostion);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(Deobfuscator.getString(297));
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty(Deobfuscator.getString(298), Deobfuscator.getString(299));
            urlConnection.setRequestProperty(Deobfuscator.getString(300), Deobfuscator.getString(301));
            urlConnection.setRequestProperty(Deobfuscator.getString(302), Deobfuscator.getString(303));
            urlConnection.setRequestProperty(Deobfuscator.getString(304), Deobfuscator.getString(305) + Integer.toString(params.getBytes().length));
            urlConnection.setUseCaches(false);
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.writeBytes(params);
            wr.flush();
            wr.close();

            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), Deobfuscator.getString(306)));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();

            WifiRestarted = false;
            return Deobfuscator.getString(307);
        } catch (UnknownHostException ex) {
            long now = new Date().getTime();
            if (WifiRestarted && (now - restartedTime) <= Constants.FIVE_MINUTES) {
                return Deobfuscator.getString(307);
            }
            restartWifi(currentContext);
            WifiRestarted = true;
            restartedTime = now;
            return addContentPlayed(profileId, deviceKey, contentId, lastPostion);
        } catch (Exception e) {
            e.printStackTrace();
            return Deobfuscator.getString(307);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Posts profileId, deviceKey, contentId and lastPostion, the last appended exactly as given
     * with no parsing, unlike addContentPlayed. The reply is read and discarded; success, the
     * lookup fallback and other failures each return their own fixed string.
     */
    public static String updateLastPosition(String profileId, String deviceKey, String contentId, String lastPostion) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(Deobfuscator.getString(308));
            String params = Deobfuscator.getString(309)  + profileId + Deobfuscator.getString(310) + deviceKey + Deobfuscator.getString(311) + contentId + Deobfuscator.getString(312) + lastPostion;
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(Deobfuscator.getString(313));
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty(Deobfuscator.getString(314), Deobfuscator.getString(315));
            urlConnection.setRequestProperty(Deobfuscator.getString(316), Deobfuscator.getString(317));
            urlConnection.setRequestProperty(Deobfuscator.getString(318), Deobfuscator.getString(319));
            urlConnection.setRequestProperty(Deobfuscator.getString(320), Deobfuscator.getString(321) + Integer.toString(params.getBytes().length));
            urlConnection.setUseCaches(false);
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.writeBytes(params);
            wr.flush();
            wr.close();

            StringBuilder sb = new StringBuilder();
            BufferedReader br = null;
            try {
                // A read failure here, an error status from getInputStream included, is swallowed
                // by the inner catch, so it still ends in the string returned after a completed
                // exchange.
                br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), Deobfuscator.getString(322)));
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
            } catch (Exception e) {
                // a failed read of the response is ignored; the update is still reported as sent
            } finally {
                urlConnection.disconnect();
            }

            WifiRestarted = false;
            return Deobfuscator.getString(323);
        } catch (UnknownHostException ex) {
            long now = new Date().getTime();
            if (WifiRestarted && (now - restartedTime) <= Constants.FIVE_MINUTES) {
                return Deobfuscator.getString(324);
            }
            restartWifi(currentContext);
            WifiRestarted = true;
            restartedTime = now;
            return updateLastPosition(profileId, deviceKey, contentId, lastPostion);
        } catch (Exception e) {
            e.printStackTrace();
            return Deobfuscator.getString(325);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Posts profileType, subtitleId, deviceKey and subtitlePath in that order, choosing one of two
     * body layouts by comparing formatType with two fixed strings. One fixed string in the reply
     * is replaced by another before removeDoubleQuotes trims it; retry and errors follow
     * validExpireDate.
     */
    public static String gerSubtitleUrl(String profileType, String subtitleId, String deviceKey, String subtitlePath, String formatType) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(Deobfuscator.getString(326));
            // When formatType equals neither fixed string, params keeps this starting value and
            // that is what gets posted. A null formatType throws NullPointerException from equals
            // inside the try, so the general catch returns the error string.
            String params = Deobfuscator.getString(327);
            if (formatType.equals(Deobfuscator.getString(328))) {
                params = Deobfuscator.getString(330) + profileType + Deobfuscator.getString(331) + subtitleId + Deobfuscator.getString(332) + deviceKey + Deobfuscator.getString(333) + subtitlePath;
            } else if (formatType.equals(Deobfuscator.getString(329))) {
                params = Deobfuscator.getString(334) + profileType + Deobfuscator.getString(335) + subtitleId + Deobfuscator.getString(336) + deviceKey + Deobfuscator.getString(337) + subtitlePath;
            }
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(Deobfuscator.getString(338));
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty(Deobfuscator.getString(339), Deobfuscator.getString(340));
            urlConnection.setRequestProperty(Deobfuscator.getString(341), Deobfuscator.getString(342));
            urlConnection.setRequestProperty(Deobfuscator.getString(343), Deobfuscator.getString(344));
            urlConnection.setRequestProperty(Deobfuscator.getString(345), Deobfuscator.getString(346) + Integer.toString(params.getBytes().length));
            urlConnection.setUseCaches(false);
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.writeBytes(params);
            wr.flush();
            wr.close();

            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();

            WifiRestarted = false;
            // The replacement runs on the joined text before trimming, so removeDoubleQuotes
            // checks its markers against the text left after the replacement.
            return removeDoubleQuotes(sb.toString().replace(Deobfuscator.getString(347), Deobfuscator.getString(348)));
        } catch (UnknownHostException ex) {
            long now = new Date().getTime();
            if (WifiRestarted && (now - restartedTime) <= Constants.FIVE_MINUTES) {
                return Deobfuscator.getString(349);
            }
            restartWifi(currentContext);
            WifiRestarted = true;
            restartedTime = now;
            return gerSubtitleUrl(profileType, subtitleId, deviceKey, subtitlePath, formatType);
        } catch (Exception e) {
            e.printStackTrace();
            return Deobfuscator.getString(350);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Takes no arguments and posts a fixed body, then handles the reply as gerSubtitleUrl does:
     * one fixed replacement, then removeDoubleQuotes. Retry and errors follow validExpireDate.
     */
    public static String getLastVersion() {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(Deobfuscator.getString(351));
            // The length header is computed from this fixed body, so it has the same value on
            // every call.
            String params = Deobfuscator.getString(352);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(Deobfuscator.getString(353));
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty(Deobfuscator.getString(354), Deobfuscator.getString(355));
            urlConnection.setRequestProperty(Deobfuscator.getString(356), Deobfuscator.getString(357));
            urlConnection.setRequestProperty(Deobfuscator.getString(358), Deobfuscator.getString(359));
            urlConnection.setRequestProperty(Deobfuscator.getString(360), Deobfuscator.getString(361) + Integer.toString(params.getBytes().length));
            urlConnection.setUseCaches(false);
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.writeBytes(params);
            wr.flush();
            wr.close();

            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();

            WifiRestarted = false;
            return removeDoubleQuotes(sb.toString().replace(Deobfuscator.getString(362), Deobfuscator.getString(363)));
        } catch (UnknownHostException ex) {
            long now = new Date().getTime();
            if (WifiRestarted && (now - restartedTime) <= Constants.FIVE_MINUTES) {
                return Deobfuscator.getString(364);
            }
            restartWifi(currentContext);
            WifiRestarted = true;
            restartedTime = now;
            // With no arguments, the retry is an exact repeat of the request.
            return getLastVersion();
        } catch (Exception e) {
            e.printStackTrace();
            return Deobfuscator.getString(365);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }


    /**
     * Removes one character from the front when content starts with the first fixed marker and one
     * from the back when it ends with the second, so at most one layer is trimmed at each end.
     * Empty input is swapped for a third fixed string. content must not be null; every caller
     * passes StringBuilder text, which never is.
     */
    private static String removeDoubleQuotes(String content) {
        String retVal = content;
        if (retVal.length() > 0) {
            if (retVal.startsWith(Deobfuscator.getString(366))) {
                retVal = retVal.substring(1, retVal.length());
            }
            // The end check runs on the text already trimmed at the front, so both trims can apply
            // to one reply.
            if (retVal.endsWith(Deobfuscator.getString(367))) {
                retVal = retVal.substring(0, retVal.length() - 1);
            }
        }
        else {
            retVal = Deobfuscator.getString(368);
        }
        return retVal;
    }

    /**
     * Asks the Wi-Fi service to turn off and, only if that request is accepted, back on, then
     * enables saved networks one by one until an enableNetwork call returns true. Each step logs
     * under TAG, and every exception is logged and swallowed, so the calling request method goes
     * on to its retry whatever happens here. Turning Wi-Fi on is requested, not awaited.
     */
    public static void restartWifi(Context context)
    {
        try {
            Log.i(TAG, Deobfuscator.getString(369));
            // The system service is looked up by a fixed name and cast to WifiManager; a null
            // context makes this line throw, and the outer catch logs it.
            WifiManager wifi = (WifiManager) context.getSystemService(Deobfuscator.getString(370));
            // setWifiEnabled returns false when the request is refused; then nothing is switched
            // back on and the network loop is skipped.
            if(wifi.setWifiEnabled(false))
            {
                try {
                    // Wi-Fi is switched back on right after the off request, with no wait between
                    // them.
                    wifi.setWifiEnabled(true);
                    // getConfiguredNetworks may return null, for example while Wi-Fi is still off;
                    // the loop then throws NullPointerException, which the inner catch logs.
                    List<WifiConfiguration> list = wifi.getConfiguredNetworks();
                    for(WifiConfiguration i : list)
                    {
                        // Passing true asks the system to disable the other saved networks as
                        // well, so the first success leaves that network as the one to join, and
                        // the break stops the loop there. A false result moves on to the next
                        // saved network.
                        boolean s = wifi.enableNetwork(i.networkId, true);
                        Log.i(TAG, Deobfuscator.getString(371) +  i.SSID);
                        if(s){
                            Log.i(TAG, Deobfuscator.getString(372)  + i.SSID);
                            break;
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
        catch (Exception ex){
            Log.e(TAG, ex.getMessage());
        }
    }
}
