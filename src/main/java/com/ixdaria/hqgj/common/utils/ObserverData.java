/*
 * Listener base whose success and callback hooks do nothing, so subclasses override only what they
 * use.
 */
package com.ixdaria.hqgj.common.utils;

import com.library.util.volley.VolleyHttpListener;

public abstract class ObserverData<T> extends VolleyHttpListener {

    @Override
    public void onSuccess(String result) {

    }

    public void onCallback(T result) {

    }

    public void onCallback(T result, int isFirstRequest) {

    }

}
