/*
 * Stand-in for com.rilixtech.materialfancybutton.MaterialFancyButton (the MaterialFancyButton
 * library, not served here). A plain TextView: it has the constructors the layout inflater and
 * code use and nothing of the library's icons, fonts or styling.
 */
package com.rilixtech.materialfancybutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MaterialFancyButton extends TextView {

    public MaterialFancyButton(Context context) {
        super(context);
    }

    public MaterialFancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
