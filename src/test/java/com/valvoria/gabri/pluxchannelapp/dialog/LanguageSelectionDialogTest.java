/*
 * Exercises the audio and subtitle picker dialog with D-pad keys. The dialog gets its audio and
 * subtitle languages as comma-separated codes and shows one ToggleButton per code, found here by
 * view ids 101, 102 and on for audio and 201, 202 and on for subtitles, in list order. Checking a
 * subtitle flag fetches a subtitle URL from the test service asynchronously, which the tests
 * await. The tests check that one flag per row is checked at a time, how focus moves within and
 * between rows, and that OK closes the dialog only when the URL matches the choice.
 */
package com.valvoria.gabri.pluxchannelapp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ToggleButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.valvoria.gabri.TestHost;
import com.valvoria.gabri.pluxchannelapp.R;
import com.valvoria.gabri.stubs.MediaServiceHost;

import io.michaelrocks.paranoid.Deobfuscator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionDialogTest {

    @Test
    public void togglesDpadSubtitleUrlAndOk() {
        TestHost.startService();
        // Out of touch mode views can hold focus and the D-pad keys move it, which every focus
        // assertion below relies on.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV: the D-pad moves the focus
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the type is one of the two the subtitle call knows (hidden strings, read at run time)
        LanguageSelectionDialog dialog = new LanguageSelectionDialog(activity, true, "spa,eng", "spa,eng", "101",
                Deobfuscator.getString(328), MediaServiceHost.deviceSerial());
        // A one-element array lets the lambda record which view the OK callback received.
        View[] okClicked = new View[1];
        dialog.setOnOKButtonClick(v -> okClicked[0] = v);
        // Lets the dialog show and lay out its flags before they are looked up.
        TestHost.idleFor(100);
        ToggleButton spaAudio = dialog.findViewById(101);
        ToggleButton engAudio = dialog.findViewById(102);
        ToggleButton spaSubs = dialog.findViewById(201);
        ToggleButton engSubs = dialog.findViewById(202);
        // Every flag carries a left drawable and starts unchecked.
        for (ToggleButton flag : new ToggleButton[]{spaAudio, engAudio, spaSubs, engSubs}) {
            assertNotNull(flag.getCompoundDrawables()[0]);
            assertFalse(flag.isChecked());
        }
        // Focus starts on the first audio flag.
        assertTrue(spaAudio.isFocused());

        // one checked at a time per row
        spaAudio.performClick();
        engAudio.performClick();
        assertFalse(spaAudio.isChecked());
        // The selection is an index into the list: in "spa,eng", eng is 1.
        assertEquals(1, dialog.getSelectedAudio());
        // An audio choice fetches no subtitle URL, so it is still null.
        assertNull(dialog.getSubtitleUrl());

        // left/right within a row, down to the subtitles, Enter checks, then down to OK
        press(dialog, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(engAudio.isFocused());
        press(dialog, KeyEvent.KEYCODE_DPAD_LEFT);
        // CENTER checks the focused flag and unchecks the other one in its row.
        press(dialog, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(spaAudio.isChecked());
        assertFalse(engAudio.isChecked());
        // Down from the first audio flag lands on the first subtitle flag, and right then moves to
        // eng.
        press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);
        press(dialog, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(engSubs.isFocused());
        press(dialog, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, dialog.getSelectedSubtitle());
        TestHost.idleUntil(() -> dialog.getSubtitleUrl() != null);
        // For item 101 and the eng flag the service answers with "/subs/movie-101-eng.vtt" under
        // its base URL.
        assertEquals(MediaServiceHost.baseUrl() + "/subs/movie-101-eng.vtt", dialog.getSubtitleUrl());
        spaSubs.performClick();
        assertFalse(engSubs.isChecked());
        // OK waits for the subtitle URL of the new choice
        press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);
        press(dialog, KeyEvent.KEYCODE_DPAD_CENTER);
        // Right after the new spa choice the URL still names eng, and OK leaves the dialog open.
        assertTrue(dialog.isShowing());
        press(dialog, KeyEvent.KEYCODE_DPAD_UP);
        // Idling off the OK button lets the new URL arrive; it must end in "spa.vtt" before OK is
        // tried again.
        TestHost.idleUntil(() -> dialog.getSubtitleUrl().endsWith("spa.vtt"));

        // From the subtitle row, up reaches the audio flag above; two downs then return to OK.
        press(dialog, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(engAudio.isFocused());
        press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);
        press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(dialog.findViewById(R.id.ok).isFocused());
        assertTrue(dialog.isShowing());
        press(dialog, KeyEvent.KEYCODE_DPAD_CENTER);
        // The OK listener received the OK button view itself.
        assertSame(dialog.findViewById(R.id.ok), okClicked[0]);
        assertFalse(dialog.isShowing());
        // Both rows end on index 0: spa audio and spa subtitles.
        assertEquals(0, dialog.getSelectedAudio());
        assertEquals(0, dialog.getSelectedSubtitle());
    }

    @Test
    public void dpadStaysOnTheFlagsOfItsRow() {
        TestHost.startService();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // one audio flag, three subtitle flags: every flag is reached, none is passed
        LanguageSelectionDialog dialog = new LanguageSelectionDialog(activity, true, "spa", "spa,eng,fra", "101",
                Deobfuscator.getString(328), MediaServiceHost.deviceSerial());
        TestHost.idleFor(100);
        // With one audio flag, right has nowhere to go and focus stays on 101.
        press(dialog, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(dialog.findViewById(101).isFocused());
        press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);
        press(dialog, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(dialog, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Two rights from 201 reach 203, the third subtitle flag; one more right keeps focus there
        // instead of leaving the row.
        assertTrue(dialog.findViewById(203).isFocused());
        press(dialog, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(dialog.findViewById(203).isFocused());
        press(dialog, KeyEvent.KEYCODE_DPAD_UP);
        // Up from the third subtitle flag goes to the only audio flag, as the row above has no
        // third column.
        assertTrue(dialog.findViewById(101).isFocused());

        // from the second of two audio flags down to a row of one
        dialog = new LanguageSelectionDialog(activity, true, "spa,eng", "spa", "101",
                Deobfuscator.getString(328), MediaServiceHost.deviceSerial());
        TestHost.idleFor(100);
        press(dialog, KeyEvent.KEYCODE_DPAD_RIGHT);
        // From 102, the second audio flag, down lands on 201, the only subtitle flag.
        press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(dialog.findViewById(201).isFocused());
    }

    private static void press(LanguageSelectionDialog dialog, int keyCode) {
        // Both down and up are sent, since a focused view acts on CENTER at key up.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
