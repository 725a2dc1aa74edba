package com.valvoria.gabri.pluxchannelapp.guide;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.valvoria.gabri.pluxchannelapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Guide grid drawing the EPGData it is given: channel names down the left, a row of half-hour
 * times along the top and each channel's events as boxes placed by time, with their titles. The
 * event under the current time is highlighted and a line marks now.
 * <p>
 * The grid spans every event of the data at a fixed width per minute; the view's horizontal scroll
 * picks the part shown, while the channel names and the times stay in place.
 */
public class EPG extends View {

    private static final long MINUTE = 60 * 1000;
    private static final long HALF_HOUR = 30 * MINUTE;

    private final float pxPerMinute;
    private final int channelWidth;
    private final int rowHeight;
    private final int timeBarHeight;
    private final int gap;
    private final int textPadding;

    private final int backgroundColor;
    private final int channelBackgroundColor;
    private final int eventColor;
    private final int currentEventColor;
    private final int textColor;
    private final int nowLineColor;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect rect = new Rect();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private EPGData epgData;

    /** Earliest start and latest end among the data's events. The grid's x = 0 is timeStart. */
    private long timeStart;
    private long timeEnd;

    public EPG(Context context) {
        this(context, null);
    }

    public EPG(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        pxPerMinute = 5 * density;
        channelWidth = Math.round(160 * density);
        rowHeight = Math.round(56 * density);
        timeBarHeight = Math.round(36 * density);
        gap = Math.round(1 * density);
        textPadding = Math.round(8 * density);
        paint.setTextSize(16 * density);

        backgroundColor = ContextCompat.getColor(context, R.color.epg_background);
        channelBackgroundColor = ContextCompat.getColor(context, R.color.epg_channel_background);
        eventColor = ContextCompat.getColor(context, R.color.epg_event);
        currentEventColor = ContextCompat.getColor(context, R.color.epg_event_current);
        textColor = ContextCompat.getColor(context, R.color.epg_text);
        nowLineColor = ContextCompat.getColor(context, R.color.epg_now_line);
    }

    /**
     * Sets the data to draw. Call recalculateAndRedraw afterwards.
     */
    public void setEPGData(EPGData epgData) {
        this.epgData = epgData;
    }

    /**
     * Works out the time span of the data, scrolls so that the grid starts half an hour before now
     * (as far as the data reaches) and redraws.
     *
     * @param withAnimation scroll there smoothly instead of jumping
     */
    public void recalculateAndRedraw(boolean withAnimation) {
        if (epgData != null && epgData.hasData()) {
            timeStart = Long.MAX_VALUE;
            timeEnd = Long.MIN_VALUE;
            for (int c = 0; c < epgData.getChannelCount(); c++) {
                for (EPGEvent event : epgData.getEvents(c)) {
                    timeStart = Math.min(timeStart, event.getStart());
                    timeEnd = Math.max(timeEnd, event.getEnd());
                }
            }
            int maxScroll = Math.max(0, xOf(timeEnd) - (getWidth() - channelWidth));
            int scroll = Math.max(0, Math.min(xOf(System.currentTimeMillis() - HALF_HOUR), maxScroll));
            if (withAnimation) {
                ObjectAnimator.ofInt(this, "scrollX", scroll).start();
            } else {
                scrollTo(scroll, 0);
            }
        }
        invalidate();
    }

    /** Grid x of a time, not counting the channel column. */
    private int xOf(long time) {
        return Math.round((time - timeStart) / (float) MINUTE * pxPerMinute);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        if (epgData == null || !epgData.hasData()) {
            return;
        }
        // The canvas is already translated by the scroll: the visible part is left..right.
        int left = getScrollX();
        int right = left + getWidth();
        int gridLeft = left + channelWidth;
        long now = System.currentTimeMillis();

        // Events, clipped to their boxes.
        for (int c = 0; c < epgData.getChannelCount(); c++) {
            int top = timeBarHeight + c * rowHeight;
            List<EPGEvent> events = epgData.getEvents(c);
            for (EPGEvent event : events) {
                int eventLeft = channelWidth + xOf(event.getStart());
                int eventRight = channelWidth + xOf(event.getEnd());
                if (eventRight <= gridLeft || eventLeft >= right) {
                    continue;
                }
                boolean current = event.getStart() <= now && now < event.getEnd();
                rect.set(eventLeft + gap, top + gap, eventRight - gap, top + rowHeight - gap);
                paint.setColor(current ? currentEventColor : eventColor);
                canvas.drawRect(rect, paint);

                canvas.save();
                canvas.clipRect(rect);
                paint.setColor(textColor);
                // Titles of events that began off screen start at the grid's left edge.
                drawText(canvas, event.getTitle(), Math.max(rect.left, gridLeft) + textPadding, top);
                canvas.restore();
            }
        }

        // Now line.
        int nowX = channelWidth + xOf(now);
        if (nowX >= gridLeft && nowX < right) {
            paint.setColor(nowLineColor);
            canvas.drawRect(nowX - gap, timeBarHeight, nowX + gap, getHeight(), paint);
        }

        // Channel names down the left, over the events that scroll under them.
        paint.setColor(channelBackgroundColor);
        canvas.drawRect(left, timeBarHeight, gridLeft, getHeight(), paint);
        for (int c = 0; c < epgData.getChannelCount(); c++) {
            int top = timeBarHeight + c * rowHeight;
            rect.set(left, top, gridLeft - gap, top + rowHeight);
            canvas.save();
            canvas.clipRect(rect);
            paint.setColor(textColor);
            drawText(canvas, epgData.getChannel(c).getName(), left + textPadding, top);
            canvas.restore();
        }

        // Half-hour times along the top.
        paint.setColor(channelBackgroundColor);
        canvas.drawRect(left, 0, right, timeBarHeight, paint);
        paint.setColor(textColor);
        for (long t = (timeStart + HALF_HOUR - 1) / HALF_HOUR * HALF_HOUR; t <= timeEnd; t += HALF_HOUR) {
            int x = channelWidth + xOf(t);
            if (x >= gridLeft && x < right) {
                canvas.drawText(timeFormat.format(new Date(t)), x + textPadding,
                        timeBarHeight / 2f - (paint.descent() + paint.ascent()) / 2, paint);
            }
        }
    }

    /** Draws text at x, centred in the row that starts at top. */
    private void drawText(Canvas canvas, String text, float x, int top) {
        if (text != null) {
            canvas.drawText(text, x, top + rowHeight / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
