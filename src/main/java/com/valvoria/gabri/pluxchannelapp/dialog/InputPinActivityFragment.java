package com.valvoria.gabri.pluxchannelapp.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.core.content.res.ResourcesCompat;
import android.text.InputType;

import com.valvoria.gabri.pluxchannelapp.R;

import java.util.List;

/**
 * Leanback guided step that asks for a PIN. The host activity must implement OnPinEntered because
 * the click handler casts getActivity() to it.
 */
public class InputPinActivityFragment extends GuidedStepFragment {
    //implement callbacks for msgs
    public interface OnPinEntered{
        void OnPinEntered(String pin);
    }

    @Override
    @NonNull
    public GuidanceStylist.Guidance onCreateGuidance(@NonNull Bundle savedInstanceState) {
        String title = getString(R.string.restricted_content);
        String description = getString(R.string.age_restriction_message);
        Drawable icon = ResourcesCompat.getDrawable(getResources(), R.drawable.adults,null);
        return new GuidanceStylist.Guidance(title, description, null, icon);
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        // Action id 0 is the editable PIN field. Text typed into it lands in the description,
        // which is read back on click. The password variation masks the characters.
        actions.add(new GuidedAction.Builder()
                .id(0)
                .title("PIN Code")
                .descriptionEditable(true)
                .editInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .descriptionEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .description("")
                .build());
        addAction(actions, 0, "Confirm", null);
        addAction(actions, 1, "Cancel", null);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // Id 0 (the field once edited, or Confirm, which shares its id) reports the field's text
        // as the PIN. Any other id, Cancel included, finishes without setting a result, so the
        // caller sees RESULT_CANCELED.
        if (action.getId() == 0) {
            ((OnPinEntered)getActivity()).OnPinEntered(findActionById(0).getDescription().toString());
        } else {
            getActivity().finish();
        }
    }

    /**
     * Builds a plain, non-editable action with the given id.
     */
    private static void addAction(List<GuidedAction> actions, long id, String title, String desc){
        actions.add(new GuidedAction.Builder()
        .id(id)
        .title(title)
        .description(desc)
        .build()
        );
    }
}
