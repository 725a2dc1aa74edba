/*
 * Callback for reporting that live playback failed; it carries no error details.
 */
package com.valvoria.gabri.pluxchannelapp.media;

public interface LivePlayerErrorInterface {
    void onPlayError();
}
