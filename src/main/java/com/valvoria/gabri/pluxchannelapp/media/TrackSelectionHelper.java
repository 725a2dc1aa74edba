/*
 * Builds a single-choice dialog listing one renderer's tracks and applies the chosen entry to the
 * MappingTrackSelector. showSelectionDialog keeps two lists in step: the labels shown, and the
 * SelectionOverride each label stands for. The first two entries, "disable" and "default", have
 * null overrides. Each track group then adds an adaptive entry (only when it has more than one
 * track), followed by one fixed entry per track. The entry matching the selector's current state
 * is preselected. A click disables the renderer, clears its overrides, or sets the picked
 * override. buildTrackName supplies the per-track labels.
 */
package com.valvoria.gabri.pluxchannelapp.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.SelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.valvoria.gabri.pluxchannelapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Dialog that lists one renderer's tracks and sets the choice on the track selector: the
 * renderer disabled, the selector's default, an adaptive choice within a group, or one track.
 */
public class TrackSelectionHelper {

    /**
     * A single factory instance serves every single-track override the dialog builds.
     */
    private static final TrackSelection.Factory FIXED_FACTORY = new FixedTrackSelection.Factory();

    private final MappingTrackSelector mSelector;
    /**
     * Supplied by the caller; used only for the "auto" entry of groups that hold two or more
     * tracks.
     */
    private final TrackSelection.Factory mAdaptiveTrackSelectionFactory;

    public TrackSelectionHelper(MappingTrackSelector selector,
            TrackSelection.Factory adaptiveTrackSelectionFactory) {
        mSelector = selector;
        mAdaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }

    public void showSelectionDialog(Activity activity, CharSequence title, MappedTrackInfo trackInfo,
            final int rendererIndex) {
        final TrackGroupArray trackGroups = trackInfo.getTrackGroups(rendererIndex);

        // The first two entries are "disable" and "default"; they have no override.
        List<CharSequence> labels = new ArrayList<>();
        // Index i of overrides belongs to index i of labels, because the click handler looks up
        // overrides by the clicked position, so both lists must always be appended together.
        final List<SelectionOverride> overrides = new ArrayList<>();
        labels.add(activity.getString(R.string.track_selection_disable));
        overrides.add(null);
        labels.add(activity.getString(R.string.track_selection_default));
        overrides.add(null);
        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
            TrackGroup group = trackGroups.get(groupIndex);
            // A one-track group gets no adaptive entry. For example, groups of 3 and 1 tracks give
            // 7 entries: disable, default, auto, three tracks, then one track.
            if (group.length > 1) {
                int[] tracks = new int[group.length];
                for (int track = 0; track < group.length; track++) {
                    // The adaptive override covers every track of the group, e.g. {0, 1, 2} for
                    // three tracks.
                    tracks[track] = track;
                }
                labels.add(activity.getString(R.string.track_selection_auto));
                overrides.add(new SelectionOverride(mAdaptiveTrackSelectionFactory, groupIndex, tracks));
            }
            for (int track = 0; track < group.length; track++) {
                labels.add(buildTrackName(activity, group.getFormat(track), track));
                overrides.add(new SelectionOverride(FIXED_FACTORY, groupIndex, track));
            }
        }

        // "Default" stays checked when the renderer is enabled and no stored override matches any
        // entry.
        int checked = 1;
        SelectionOverride current = mSelector.getSelectionOverride(rendererIndex, trackGroups);
        // A disabled renderer is shown as "disable" even if an override is also stored.
        if (mSelector.getRendererDisabled(rendererIndex)) {
            checked = 0;
        } else if (current != null) {
            // The search starts at 2 because entries 0 and 1 hold null. A match needs the same
            // group and exactly the same track array, so a stored override with any other set of
            // tracks leaves "default" checked.
            for (int i = 2; i < overrides.size(); i++) {
                if (overrides.get(i).groupIndex == current.groupIndex
                        && Arrays.equals(overrides.get(i).tracks, current.tracks)) {
                    checked = i;
                }
            }
        }

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(labels.toArray(new CharSequence[0]), checked,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Any entry other than 0 re-enables the renderer.
                                mSelector.setRendererDisabled(rendererIndex, which == 0);
                                // Entries 0 and 1 both drop the overrides, which leaves "default"
                                // to the selector's own choice.
                                if (which < 2) {
                                    mSelector.clearSelectionOverrides(rendererIndex);
                                } else {
                                    mSelector.setSelectionOverride(rendererIndex, trackGroups,
                                            overrides.get(which));
                                }
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Language, size and bitrate as far as they are known, else the track's number. */
    private static String buildTrackName(Context context, Format format, int track) {
        List<String> parts = new ArrayList<>();
        // "und" is the undetermined-language code, so it adds no label part.
        if (format.language != null && !format.language.equals("und")) {
            parts.add(new Locale(format.language).getDisplayLanguage());
        }
        if (format.width != Format.NO_VALUE && format.height != Format.NO_VALUE) {
            parts.add(format.width + "x" + format.height);
        }
        if (format.bitrate != Format.NO_VALUE) {
            // The bitrate is in bits per second, so 2500000 gives "2.50 Mbit/s". Locale.US keeps
            // the decimal separator a dot.
            parts.add(String.format(Locale.US, "%.2f Mbit/s", format.bitrate / 1000000f));
        }
        if (parts.isEmpty()) {
            // The shown number is one-based, so track 0 is labelled with 1.
            return context.getString(R.string.track_selection_track, track + 1);
        }
        // For example, "English, 1920x1080, 2.50 Mbit/s", with only the known parts present.
        return TextUtils.join(", ", parts);
    }
}
