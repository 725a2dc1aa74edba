/*
 * Binds an InputDialog's title, text field and left button by id under a source view, by default
 * the dialog window's decor view; unbind sets those fields back to null.
 */
package com.valvoria.gabri.pluxchannelapp.utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvoria.gabri.pluxchannelapp.R;

public class InputDialog_ViewBinding implements Unbinder {
  private InputDialog target;

  @UiThread
  public InputDialog_ViewBinding(InputDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputDialog_ViewBinding(InputDialog target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws, and the message names the field.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.inputDialogTitleTextView, "field 'mTitleTextView'", TextView.class);
    target.mContentEditText = Utils.findRequiredViewAsType(source, R.id.inputDialogContentEditText, "field 'mContentEditText'", EditText.class);
    // The left button is bound as a TextView, so any TextView subclass at this id fits.
    target.mLeftButton = Utils.findRequiredViewAsType(source, R.id.inputDialogLeftButton, "field 'mLeftButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputDialog target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mContentEditText = null;
    target.mLeftButton = null;
  }
}
