package com.library.util.volley;

import android.util.Log;

/**
 * Stand-in for an outside library that no registry serves: the result callbacks of a request.
 */
public abstract class VolleyHttpListener {

    public abstract void onSuccess(String result);

    public void onError(String error) {
        Log.w("VolleyHttp", "request failed: " + error);
    }
}
