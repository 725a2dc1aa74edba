package com.valvoria.gabri.pluxchannelapp.media;

/**
 * D-pad up and down presses that the player activity hands to its fragment.
 */
public interface KeyEventsInterface {
    void UpKeyPressed();

    void DownKeyPressed();
}
