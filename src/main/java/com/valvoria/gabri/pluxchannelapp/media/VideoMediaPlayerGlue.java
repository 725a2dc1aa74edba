package com.valvoria.gabri.pluxchannelapp.media;

import android.content.Context;

import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;

/**
 * Transport controls for video: the base's play/pause and seek bar, with a repeat action and a
 * closed captioning action among the secondary actions. The repeat action cycles its mode when
 * clicked; every other action goes on to the base.
 */
public class VideoMediaPlayerGlue<T extends PlayerAdapter> extends PlaybackTransportControlGlue<T> {

    private final PlaybackControlsRow.RepeatAction mRepeatAction;
    private final PlaybackControlsRow.ClosedCaptioningAction mClosedCaptioningAction;

    public VideoMediaPlayerGlue(Context context, T impl) {
        super(context, impl);
        mRepeatAction = new PlaybackControlsRow.RepeatAction(context);
        mClosedCaptioningAction = new PlaybackControlsRow.ClosedCaptioningAction(context);
    }

    @Override
    protected void onCreateSecondaryActions(ArrayObjectAdapter adapter) {
        super.onCreateSecondaryActions(adapter);
        adapter.add(mRepeatAction);
        adapter.add(mClosedCaptioningAction);
    }

    @Override
    public void onActionClicked(Action action) {
        if (action == mRepeatAction) {
            mRepeatAction.nextIndex();
            setMode(mRepeatAction.getIndex());
        } else {
            super.onActionClicked(action);
        }
    }

    /**
     * Sets the repeat mode: PlaybackControlsRow.RepeatAction.NONE, ALL or ONE.
     */
    public void setMode(int mode) {
        mRepeatAction.setIndex(mode);
        getPlayerAdapter().setRepeatAction(mode);
        if (getControlsRow() != null) {
            notifyItemChanged((ArrayObjectAdapter) getControlsRow().getSecondaryActionsAdapter(),
                    mRepeatAction);
        }
    }
}
