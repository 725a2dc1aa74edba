package com.valvoria.gabri.pluxchannelapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.valvoria.gabri.pluxchannelapp.R;

import butterknife.Unbinder;

/**
 * Dialog with a title, a text field and a button. The views are bound when it is built, so the
 * caller can fill them before show(); they are released when it is dismissed.
 */
public class InputDialog extends Dialog {

    TextView mTitleTextView;
    EditText mContentEditText;
    TextView mLeftButton;

    private Unbinder unbinder;

    public InputDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_input);
        unbinder = new InputDialog_ViewBinding(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Bindings can be cleared only once.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
