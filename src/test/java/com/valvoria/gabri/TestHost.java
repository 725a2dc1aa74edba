package com.valvoria.gabri;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valvoria.gabri.stubs.MediaServiceHost;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the media-service stand-in with its data as shipped, the device id it knows,
 * and idling the paused main looper while the app's background calls run.
 */
public final class TestHost {

    private TestHost() {
    }

    /** Starts (once per JVM) and resets the media-service stand-in and sets the device id. */
    public static void startService() {
        MediaServiceHost.start();
        MediaServiceHost.reset();
        MediaServiceHost.useDevice(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, 50 ms of clock at a time, until done is true; fails after 10 s. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            idleFor(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper while the clock moves on by millis. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
