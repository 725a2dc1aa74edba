/*
 * Hosts the playback fragment full screen, keeps the screen on and holds a partial wake lock from
 * creation until destruction. Key dispatch intercepts D-pad up and down presses, throttles held or
 * repeated presses by time and direction, and forwards the rest to the fragment through
 * KeyEventsInterface. All other keys, and key releases, go through default dispatch.
 */
package com.valvoria.gabri.pluxchannelapp.media;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import androidx.core.os.BuildCompat;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.valvoria.gabri.commoncalls.Constants;
import com.valvoria.gabri.pluxchannelapp.R;

/*
 * This Activity hosts the video playback fragment and forwards D-pad up/down keys to it.
 */
public class PlayerActivity extends Activity {
    public static final String TAG = "PlayerActivity";
    /**
     * Time of the last forwarded up or down press; any key release resets it to 0.
     */
    private long mStartMoveTime;
    /**
     * Key code of the last forwarded press; switching direction skips the time check.
     */
    private int mLastDirection;
    PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_example);

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Keeps the display on while the window is visible; the wake lock below keeps the CPU
        // running.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "tux_channel:live_wake_lock");
        // Acquired with no timeout, so it stays held until onDestroy releases it.
        wakeLock.acquire();

        PlayerActivityFragment videoFragment = new PlayerActivityFragment();
        // dispatchKeyEvent finds this fragment by container id and casts it to KeyEventsInterface,
        // so it must implement that interface.
        ft.add(R.id.videoFragment, videoFragment, "PlayerActivityFragment");
        ft.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Later getIntent calls return this newest intent; the fragment is not recreated.
        setIntent(intent);
    }

    /**
     * Returns true if picture-in-picture is supported by the current Android platform version, and the current device.
     */
    public static boolean supportsPictureInPicture(Context context) {
        return BuildCompat.isAtLeastN()
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    @Override
    protected void onDestroy() {
        if (wakeLock != null) {
            try {

                // Releasing a lock that is not held throws, hence the check; any other error from
                // release is ignored so destruction continues.
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            } catch (Exception ignored) {

            }
        }
        super.onDestroy();
    }

    //this is run for every key dispatch
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    // Forwards when more than MIN_DURATION_BEFORE_MOVE ms have passed since
                    // mStartMoveTime, or when the last direction differs.
                    if( System.currentTimeMillis() - mStartMoveTime > Constants.MIN_DURATION_BEFORE_MOVE || mLastDirection != KeyEvent.KEYCODE_DPAD_UP ) {
                        mStartMoveTime = System.currentTimeMillis();
                        mLastDirection = KeyEvent.KEYCODE_DPAD_UP;
                        KeyEventsInterface videoFragment = (KeyEventsInterface) getFragmentManager().findFragmentById(R.id.videoFragment);
                        videoFragment.UpKeyPressed();
                    }
                    // Consuming the press keeps the default focus navigation from also acting on
                    // it.
                    return true;
                }
                // Releases reach here, then get their time reset below and go to default dispatch.
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    if( System.currentTimeMillis() - mStartMoveTime > Constants.MIN_DURATION_BEFORE_MOVE || mLastDirection != KeyEvent.KEYCODE_DPAD_DOWN ) {
                        mStartMoveTime = System.currentTimeMillis();
                        mLastDirection = KeyEvent.KEYCODE_DPAD_DOWN;
                        KeyEventsInterface videoFragment = (KeyEventsInterface) getFragmentManager().findFragmentById(R.id.videoFragment);
                        videoFragment.DownKeyPressed();
                    }
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
                break;
        }
        // Resetting to 0 makes the next up or down press pass the time check immediately.
        if (action == KeyEvent.ACTION_UP) mStartMoveTime = 0;
        return super.dispatchKeyEvent(event);
    }

}
