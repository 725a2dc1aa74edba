package com.valvoria.gabri.pluxchannelapp.guide;

import java.util.List;

/**
 * Read access to guide data: channels addressed by index, each with its own list of events
 * addressed by index.
 */
public interface EPGData {


    /**
     * Returns total number of channels
     *
     * @return int
     */
    int getChannelCount();


    /**
     * Returns channel object by index
     *
     * @param index
     * @return EPGChannel object
     */
    EPGChannel getChannel(int index);


    /**
     * Returns events
     *
     * @param channelIndex
     * @return List of objects extended from EPGEvent
     */
    List<EPGEvent> getEvents(int channelIndex);


    /**
     * Returns single event of channel
     *
     * @param channelIndex
     * @param eventIndex
     * @return EPGEvent Object
     */
    EPGEvent getEvent(int channelIndex, int eventIndex);


    boolean hasData();
}
