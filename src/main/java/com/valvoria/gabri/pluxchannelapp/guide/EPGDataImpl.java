package com.valvoria.gabri.pluxchannelapp.guide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * EPGData over a map of channels to their events. Channels are indexed in the map's iteration
 * order, so pass an ordered map to keep them in the order they were added.
 */
public class EPGDataImpl implements EPGData {

    private final List<EPGChannel> channels;
    private final List<List<EPGEvent>> events;

    public EPGDataImpl(Map<EPGChannel, List<EPGEvent>> data) {
        channels = new ArrayList<EPGChannel>(data.keySet());
        events = new ArrayList<List<EPGEvent>>(data.values());
    }

    @Override
    public int getChannelCount() {
        return channels.size();
    }

    @Override
    public EPGChannel getChannel(int index) {
        return channels.get(index);
    }

    @Override
    public List<EPGEvent> getEvents(int channelIndex) {
        return events.get(channelIndex);
    }

    @Override
    public EPGEvent getEvent(int channelIndex, int eventIndex) {
        return events.get(channelIndex).get(eventIndex);
    }

    @Override
    public boolean hasData() {
        return !channels.isEmpty();
    }
}
