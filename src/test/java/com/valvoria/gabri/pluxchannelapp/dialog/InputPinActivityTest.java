/*
 * Checks that playing a restricted item goes through the PIN screen and that only the device PIN
 * starts the player. enterPin plays one round: it clicks Reproducir on the details, builds
 * InputPinActivity from the intent that click started, fills the PIN action and presses Confirm or
 * Cancel. It then asserts the result the PIN screen set and feeds it back to the details with
 * receiveResult. The test runs a wrong PIN, a cancel and the right PIN against item 103, then
 * waits for the player intent.
 */
package com.valvoria.gabri.pluxchannelapp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valvoria.gabri.TestHost;
import com.valvoria.gabri.commoncalls.model.ItemDetails;
import com.valvoria.gabri.pluxchannelapp.details.DetailViewActivity;
import com.valvoria.gabri.pluxchannelapp.details.DetailViewActivityFragmentTest;
import com.valvoria.gabri.pluxchannelapp.media.PlayerActivity;
import com.valvoria.gabri.stubs.MediaServiceHost;

import androidx.leanback.app.GuidedStepFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class InputPinActivityTest {

    @Test
    public void aRestrictedItemPlaysOnlyWithTheRightPin() {
        TestHost.startService();
        // NC-17 asks as R does
        DetailViewActivity adults = DetailViewActivityFragmentTest.open("Adults", 301, "adults-301.png");
        // On a rating-restricted item Reproducir starts the PIN screen instead of the player.
        DetailViewActivityFragmentTest.actions(adults).get(0).performClick();
        assertEquals(InputPinActivity.class.getName(), shadowOf(adults).getNextStartedActivity().getComponent().getClassName());

        DetailViewActivity details = DetailViewActivityFragmentTest.open("Movies", 103, "movie-103.png");
        enterPin(details, "0000", 1);
        // Each round clicks Reproducir again, so after a cancel the PIN is asked for anew.
        enterPin(details, null, 2);
        enterPin(details, MediaServiceHost.devicePin(), 1);
        // The right PIN is checked asynchronously, so the player intent appears only after idling.
        TestHost.idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        // the wrong PIN's answer came first (one call at a time) and started nothing
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(103, ((ItemDetails) play.getParcelableExtra("extraDetails")).Id);
        assertEquals(0, play.getIntExtra("startPosition", -1));
        // Only one intent was started across the three rounds, so the wrong PIN and the cancel
        // started nothing.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    /**
     * Clicks Reproducir, types the PIN into the PIN field (null: none) and clicks the action at
     * index (1 Confirm, 2 Cancel) as laid out; hands the PIN screen's result back to the details.
     */
    private static Intent enterPin(DetailViewActivity details, String pin, int action) {
        DetailViewActivityFragmentTest.actions(details).get(0).performClick();
        Intent asked = shadowOf(details).getNextStartedActivity();
        InputPinActivity screen = Robolectric.buildActivity(InputPinActivity.class, asked).setup().get();
        // Gives the guided step fragment time to attach before getCurrentGuidedStepFragment looks
        // it up.
        TestHost.idleFor(500);
        GuidedStepFragment step = GuidedStepFragment.getCurrentGuidedStepFragment(screen.getFragmentManager());
        if (pin != null) {
            // Writing into the description of action 0, the PIN field, is how this test enters the
            // PIN.
            step.getActions().get(0).setDescription(pin);
        }
        step.getActionItemView(action).performClick();
        assertTrue(screen.isFinishing());
        int result = shadowOf(screen).getResultCode();
        Intent data = shadowOf(screen).getResultIntent();
        // The expectation follows from pin alone: "0000" expects RESULT_OK with pin_entered
        // "0000", while null means Cancel and expects RESULT_CANCELED with no data.
        assertEquals(pin == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        assertEquals(pin, data == null ? null : data.getStringExtra("pin_entered"));
        // Robolectric does not pass the result back by itself; receiveResult delivers it to the
        // details activity for the asked intent.
        shadowOf(details).receiveResult(asked, result, data);
        return asked;
    }
}
