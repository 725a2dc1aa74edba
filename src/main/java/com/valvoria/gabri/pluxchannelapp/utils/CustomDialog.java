package com.valvoria.gabri.pluxchannelapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rilixtech.materialfancybutton.MaterialFancyButton;
import com.valvoria.gabri.pluxchannelapp.R;

import butterknife.Unbinder;

/**
 * Question dialog with a content text and two buttons. The views are bound when it is built, so
 * the caller can fill them before show(); they are released when it is dismissed.
 */
public class CustomDialog extends Dialog {

    TextView _questionTextView;
    TextView _contentTextView;
    MaterialFancyButton _leftButton;
    MaterialFancyButton _rightButton;
    View _verticalLine;

    private Unbinder unbinder;

    public CustomDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_custom);
        unbinder = new CustomDialog_ViewBinding(this);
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
