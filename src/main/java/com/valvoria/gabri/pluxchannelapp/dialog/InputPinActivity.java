/*
 * Hosts the leanback PIN entry step and returns the typed text to the activity that started it for
 * a result, as the "pin_entered" extra with RESULT_OK. The fragment casts its activity to
 * OnPinEntered, so this class must implement that callback.
 */
package com.valvoria.gabri.pluxchannelapp.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.leanback.app.GuidedStepFragment;

import com.valvoria.gabri.pluxchannelapp.R;

public class InputPinActivity extends Activity implements InputPinActivityFragment.OnPinEntered {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_pin);
        // The step is added only on first creation, because after recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) {
            GuidedStepFragment.addAsRoot(this, new InputPinActivityFragment(), android.R.id.content);
        }
    }

    @Override
    public void OnPinEntered(String pin) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("pin_entered", pin);
        setResult(Activity.RESULT_OK,returnIntent);
        finish();
    }
}
