package com.valvoria.gabri.pluxchannelapp.guide;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Made-up guide data: a few channels, each with back-to-back programmes covering the given number
 * of hours before and after now.
 */
public class MockDataService {

    private static final int CHANNEL_COUNT = 10;

    private static final long MINUTE = 60 * 1000;

    /** Programme lengths in minutes, taken in turn; each channel starts at a different one. */
    private static final int[] LENGTHS = {30, 60, 45, 90, 30, 120, 60};

    /**
     * @param hours how far before and after now the programmes reach
     * @return the channels in order, each with its programmes in time order
     */
    public static Map<EPGChannel, List<EPGEvent>> getMockData(int hours) {
        Map<EPGChannel, List<EPGEvent>> result = new LinkedHashMap<EPGChannel, List<EPGEvent>>();
        long now = System.currentTimeMillis();
        // Programmes start on the half hour.
        long from = (now - hours * 60 * MINUTE) / (30 * MINUTE) * (30 * MINUTE);
        long to = now + hours * 60 * MINUTE;
        for (int c = 0; c < CHANNEL_COUNT; c++) {
            EPGChannel channel = new EPGChannel(c + 1, "Canal " + (c + 1), null);
            List<EPGEvent> events = new ArrayList<EPGEvent>();
            long start = from;
            for (int e = 0; start < to; e++) {
                long end = start + LENGTHS[(c + e) % LENGTHS.length] * MINUTE;
                events.add(new EPGEvent(channel, start, end, "Programa " + (e + 1)));
                start = end;
            }
            result.put(channel, events);
        }
        return result;
    }
}
