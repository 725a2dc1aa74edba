/*
 * Connects the fields of an EPGActivity to the views in its layout through Butter Knife. The
 * constructor finds each view by id under a root view and assigns it to the matching field. unbind
 * later sets every one of those fields back to null. The binding keeps the activity only until
 * unbind runs, so unbind can succeed just once.
 */
package com.valvoria.gabri.pluxchannelapp.guide;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvoria.gabri.pluxchannelapp.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class EPGActivity_ViewBinding implements Unbinder {
    private EPGActivity target;

    @UiThread
    public EPGActivity_ViewBinding(EPGActivity target) {
        // Uses the window's decor view as the root, so the ids are searched across the whole
        // activity layout. The activity's content view must therefore be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EPGActivity_ViewBinding(EPGActivity target, View source) {
        this.target = target;

        // Each lookup throws, with the quoted field description in its message, if the id is
        // absent under source or the view is not of the given class. One missing view in the
        // layout stops the whole binding.
        target.channelTitleTextView = Utils.findRequiredViewAsType(source, R.id.channelTitleTextView, "field 'channelTitleTextView'", TextView.class);
        target.channelLogoImageView = Utils.findRequiredViewAsType(source, R.id.channelLogo, "field 'channelLogoImageView'", ImageView.class);
        target.programTitleTextView = Utils.findRequiredViewAsType(source, R.id.programTitleTextView, "field 'programTitleTextView'", TextView.class);
        target.programStartTimeTextView = Utils.findRequiredViewAsType(source, R.id.programStartTimeTextView, "field 'programStartTimeTextView'", TextView.class);
        target.programEndTimeTextView = Utils.findRequiredViewAsType(source, R.id.programEndTimeTextView, "field 'programEndTimeTextView'", TextView.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
        target.loadingChannels = Utils.findRequiredViewAsType(source, R.id.loadingChannels, "field 'loadingChannels'", ProgressBar.class);
        target.guideTableLayout = Utils.findRequiredViewAsType(source, R.id.guideTableLayout, "field 'guideTableLayout'", TableLayout.class);
        target.categoryName = Utils.findRequiredViewAsType(source, R.id.categoryName, "field 'categoryName'", TextView.class);
        target.currentAction = Utils.findRequiredViewAsType(source, R.id.currentAction, "field 'currentAction'", TextView.class);
        target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", SimpleExoPlayerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields are reset, so a second unbind finds null and
        // throws. Calling it twice is treated as an error, not ignored.
        EPGActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the views be released after unbind, even while the
        // activity object still exists.
        target.channelTitleTextView = null;
        target.channelLogoImageView = null;
        target.programTitleTextView = null;
        target.programStartTimeTextView = null;
        target.programEndTimeTextView = null;
        target.descriptionTextView = null;
        target.loadingChannels = null;
        target.guideTableLayout = null;
        target.categoryName = null;
        target.currentAction = null;
        target.playerView = null;
    }
}
