/*
 * Binds the views of the live player layout to a LivePlayerActivity's fields with ButterKnife, and
 * clears them again. The constructor looks up each of ten views by id in a source view and assigns
 * it to the matching field. unbind nulls the same ten fields and drops its reference to the
 * activity, so it can run only once per binding.
 */
package com.valvoria.gabri.pluxchannelapp.media;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvoria.gabri.pluxchannelapp.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class LivePlayerActivity_ViewBinding implements Unbinder {
  private LivePlayerActivity target;

  @UiThread
  public LivePlayerActivity_ViewBinding(LivePlayerActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LivePlayerActivity_ViewBinding(LivePlayerActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type; the quoted
    // string names the field in that error.
    target.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'simpleExoPlayerView'", SimpleExoPlayerView.class);
    target.channelsRecyclerView = Utils.findRequiredViewAsType(source, R.id.channelsRecyclerView, "field 'channelsRecyclerView'", RecyclerView.class);
    target.programInfoLayout = Utils.findRequiredViewAsType(source, R.id.programInfoLayout, "field 'programInfoLayout'", LinearLayout.class);
    target.channelInfoLayout = Utils.findRequiredViewAsType(source, R.id.channelInfoLayout, "field 'channelInfoLayout'", LinearLayout.class);
    target.programTitleTextView = Utils.findRequiredViewAsType(source, R.id.programTitleTextView, "field 'programTitleTextView'", TextView.class);
    target.programStartTimeTextView = Utils.findRequiredViewAsType(source, R.id.programStartTimeTextView, "field 'programStartTimeTextView'", TextView.class);
    target.programEndTimeTextView = Utils.findRequiredViewAsType(source, R.id.programEndTimeTextView, "field 'programEndTimeTextView'", TextView.class);
    target.programDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.programDescriptionTextView, "field 'programDescriptionTextView'", TextView.class);
    target.channelLogo = Utils.findRequiredViewAsType(source, R.id.channelLogo, "field 'channelLogo'", ImageView.class);
    target.channelNameTextView = Utils.findRequiredViewAsType(source, R.id.channelNameTextView, "field 'channelNameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePlayerActivity target = this.target;
    // A second unbind stops here with an exception instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the binding as spent, so any later unbind call fails
    // at the check above.
    this.target = null;

    target.simpleExoPlayerView = null;
    target.channelsRecyclerView = null;
    target.programInfoLayout = null;
    target.channelInfoLayout = null;
    target.programTitleTextView = null;
    target.programStartTimeTextView = null;
    target.programEndTimeTextView = null;
    target.programDescriptionTextView = null;
    target.channelLogo = null;
    target.channelNameTextView = null;
  }
}
