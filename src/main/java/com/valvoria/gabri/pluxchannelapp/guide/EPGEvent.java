/*
 * Immutable guide entry holding its channel, title, and start and end in epoch milliseconds; the
 * constructor stores them as given, so nothing checks that end follows start or that any value is
 * non-null.
 */
package com.valvoria.gabri.pluxchannelapp.guide;

/**
 * A programme on a channel, from start to end (both in epoch milliseconds).
 */
public class EPGEvent {

    private final EPGChannel channel;
    private final long start;
    private final long end;
    private final String title;

    public EPGEvent(EPGChannel channel, long start, long end, String title) {
        this.channel = channel;
        this.start = start;
        this.end = end;
        this.title = title;
    }

    public EPGChannel getChannel() {
        return channel;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public String getTitle() {
        return title;
    }
}
