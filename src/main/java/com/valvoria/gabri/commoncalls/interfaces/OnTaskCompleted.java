package com.valvoria.gabri.commoncalls.interfaces;

import org.json.JSONException;

public interface OnTaskCompleted
{
    /**
     * Receives the requested url with its raw response text; parsing it may throw JSONException.
     */
    void onTaskCompleted(String url, String results) throws JSONException;
}
