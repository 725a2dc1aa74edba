/*
 * Binds a CustomDialog's views with ButterKnife. The constructor looks up each view by id under a
 * source view and stores it in the dialog's fields, and unbind clears those fields again. The
 * one-argument form uses the dialog window's decor view as the source.
 */
package com.valvoria.gabri.pluxchannelapp.utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvoria.gabri.pluxchannelapp.R;
import com.rilixtech.materialfancybutton.MaterialFancyButton;

public class CustomDialog_ViewBinding implements Unbinder {
  private CustomDialog target;

  @UiThread
  public CustomDialog_ViewBinding(CustomDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomDialog_ViewBinding(CustomDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found, and a typed lookup also throws if the view has
    // another class; the quoted field name goes into that error.
    target._questionTextView = Utils.findRequiredViewAsType(source, R.id.questionTextView, "field '_questionTextView'", TextView.class);
    target._contentTextView = Utils.findRequiredViewAsType(source, R.id.contentTextView, "field '_contentTextView'", TextView.class);
    target._leftButton = Utils.findRequiredViewAsType(source, R.id.leftButton, "field '_leftButton'", MaterialFancyButton.class);
    target._rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field '_rightButton'", MaterialFancyButton.class);
    // The vertical line is kept as a plain View, so no type check applies to it.
    target._verticalLine = Utils.findRequiredView(source, R.id.verticalLine, "field '_verticalLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomDialog target = this.target;
    // Calling unbind a second time fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this binding no longer holds the dialog.
    this.target = null;

    target._questionTextView = null;
    target._contentTextView = null;
    target._leftButton = null;
    target._rightButton = null;
    target._verticalLine = null;
  }
}
