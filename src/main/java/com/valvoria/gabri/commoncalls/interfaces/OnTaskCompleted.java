package com.valvoria.gabri.commoncalls.interfaces;

import org.json.JSONException;

public interface OnTaskCompleted
{
    /**
     * Receives the name of the function called (the first argument given to ApiCalls.execute) with
     * its raw response text; parsing it may throw JSONException.
     */
    void onTaskCompleted(String functionName, String results) throws JSONException;
}
