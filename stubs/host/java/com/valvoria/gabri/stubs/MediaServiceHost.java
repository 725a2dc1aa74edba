// Host side of the media-service stand-in (for the tests and the start class, not part of the app):
// starts MediaServiceStandIn once per JVM, gives java.net.URL Android's HttpURLConnection (OkHttp's,
// which accepts a POST body without setDoOutput), points the JVM's HTTP proxy setting at the
// stand-in, and makes the Robolectric device the one the stand-in's data knows.
package com.valvoria.gabri.stubs;

import android.content.Context;
import android.provider.Settings;

import com.valvoria.gabri.commoncalls.HttpHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;

/**
 * Robolectric loads these classes anew for every sandbox, so what must happen once per JVM is
 * remembered in system properties: the stand-in's port and that the URL factory is installed. The
 * server started by the first sandbox keeps serving the later ones; its state (favourites, play
 * history, registrations) is shared by the whole JVM, and reset() puts it back as the data holds it.
 */
public final class MediaServiceHost {
    /** System property holding the stand-in's port once it runs. */
    public static final String PORT_PROPERTY = "mediaService.port";
    private static final String URL_FACTORY_PROPERTY = "mediaService.urlFactoryInstalled";

    private MediaServiceHost() {
    }

    /**
     * Starts the stand-in if this JVM has none yet, installs the URL factory once, and sets
     * http.proxyHost / http.proxyPort to the stand-in. Returns its port.
     */
    public static int start() {
        synchronized (System.getProperties()) {
            String port = System.getProperty(PORT_PROPERTY);
            if (port == null) {
                try {
                    port = String.valueOf(MediaServiceStandIn.start().port());
                } catch (IOException e) {
                    throw new IllegalStateException("media-service stand-in did not start", e);
                }
                System.setProperty(PORT_PROPERTY, port);
            }
            if (System.getProperty(URL_FACTORY_PROPERTY) == null) {
                try {
                    // No idle connection is kept: a pooled one would go on reaching the stand-in
                    // whatever http.proxyHost / http.proxyPort say at the next request.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectionPool(new ConnectionPool(0, 1, TimeUnit.SECONDS)).build();
                    URL.setURLStreamHandlerFactory(new OkUrlFactory(client));
                } catch (Error alreadySet) {
                    // a factory can be set once per JVM; one is there already
                }
                System.setProperty(URL_FACTORY_PROPERTY, "true");
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            return Integer.parseInt(port);
        }
    }

    /** The stand-in's own address, e.g. http://127.0.0.1:40123 (the images, zips and subtitles it hands out live there). */
    public static String baseUrl() {
        return "http://127.0.0.1:" + start();
    }

    /**
     * Makes this (Robolectric) device the one in the stand-in's data: Settings.Secure.ANDROID_ID,
     * which Utils.getSerialNumber reads, becomes its serial; and HttpHelper.currentContext, which
     * HttpHelper's Wi-Fi restart needs, is set to the context.
     */
    public static void useDevice(Context context) {
        start();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, deviceSerial());
        HttpHelper.currentContext = context;
    }

    /** Serial number of the device in the stand-in's data. */
    public static String deviceSerial() {
        return deviceValue("Serial");
    }

    /** PIN of the device in the stand-in's data. */
    public static String devicePin() {
        return deviceValue("Pin");
    }

    /** Expiry date of the device's subscription, as the data holds it. */
    public static String deviceExpireDate() {
        return deviceValue("ExpireDate");
    }

    /** Puts the stand-in's favourites, play history and registrations back as the data holds them. */
    public static void reset() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + MediaServiceStandIn.RESET_PATH).openConnection();
            try (InputStream in = c.getInputStream()) {
                in.readAllBytes();
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            throw new IllegalStateException("media-service stand-in did not reset", e);
        }
    }

    @SuppressWarnings("unchecked")
    private static String deviceValue(String key) {
        try {
            Map<String, Object> device = (Map<String, Object>) MediaServiceStandIn.readData().get("Device");
            return String.valueOf(device.get(key));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
