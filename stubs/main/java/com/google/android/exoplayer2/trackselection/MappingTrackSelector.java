/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.trackselection.MappingTrackSelector.
 * Part of a plain player stand-in that decodes nothing, so it knows no tracks or length the media
 * holds: once prepared, every renderer is mapped to an empty set of track groups. It keeps the
 * selection overrides and disabled renderers it is given. Only the members this project's code
 * calls.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class MappingTrackSelector extends TrackSelector {

    /** A choice of tracks within one group that replaces the selector's own choice. */
    public static final class SelectionOverride {

        public final TrackSelection.Factory factory;
        public final int groupIndex;
        public final int[] tracks;
        public final int length;

        public SelectionOverride(TrackSelection.Factory factory, int groupIndex, int... tracks) {
            this.factory = factory;
            this.groupIndex = groupIndex;
            this.tracks = Arrays.copyOf(tracks, tracks.length);
            this.length = tracks.length;
            Arrays.sort(this.tracks);
        }

        public boolean containsTrack(int track) {
            return Arrays.binarySearch(tracks, track) >= 0;
        }
    }

    /** The track groups mapped to each renderer. */
    public static final class MappedTrackInfo {

        /** The number of renderers. */
        public final int length;
        private final int[] rendererTrackTypes;
        private final TrackGroupArray[] trackGroups;

        MappedTrackInfo(int[] rendererTrackTypes, TrackGroupArray[] trackGroups) {
            this.rendererTrackTypes = rendererTrackTypes;
            this.trackGroups = trackGroups;
            this.length = rendererTrackTypes.length;
        }

        public int getRendererType(int rendererIndex) {
            return rendererTrackTypes[rendererIndex];
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return trackGroups[rendererIndex];
        }
    }

    private final Map<Integer, Map<TrackGroupArray, SelectionOverride>> selectionOverrides =
            new HashMap<>();
    private final Set<Integer> disabledRenderers = new HashSet<>();
    private MappedTrackInfo currentMappedTrackInfo;

    public final void setRendererDisabled(int rendererIndex, boolean disabled) {
        if (disabled) {
            disabledRenderers.add(rendererIndex);
        } else {
            disabledRenderers.remove(rendererIndex);
        }
    }

    public final boolean getRendererDisabled(int rendererIndex) {
        return disabledRenderers.contains(rendererIndex);
    }

    public final void setSelectionOverride(int rendererIndex, TrackGroupArray groups,
            SelectionOverride override) {
        Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
        if (overrides == null) {
            overrides = new HashMap<>();
            selectionOverrides.put(rendererIndex, overrides);
        }
        overrides.put(groups, override);
    }

    /** The override for the renderer and groups, or null if there is none. */
    public final SelectionOverride getSelectionOverride(int rendererIndex, TrackGroupArray groups) {
        Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
        return overrides != null ? overrides.get(groups) : null;
    }

    public final void clearSelectionOverrides(int rendererIndex) {
        selectionOverrides.remove(rendererIndex);
    }

    /** The mapping of the prepared media, or null while nothing has been prepared. */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    @Override
    public final void selectTracks(int[] rendererTrackTypes) {
        TrackGroupArray[] trackGroups = new TrackGroupArray[rendererTrackTypes.length];
        Arrays.fill(trackGroups, TrackGroupArray.EMPTY);
        currentMappedTrackInfo = new MappedTrackInfo(rendererTrackTypes.clone(), trackGroups);
    }
}
