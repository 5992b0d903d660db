package com.ixdaria.hqgj.common.base;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base presenter: holds the attached view (an activity or a fragment), which also gives the
 * models their context; null once a fragment is detached.
 */
public class CommunalPresenter<V> {
    public V mView;

    public void attach(V view) {
        mView = view;
    }

    public Context getContext() {
        if (mView instanceof Fragment) {
            return ((Fragment) mView).getContext();
        }
        // An activity is its own context; a view that is neither a fragment nor a context fails
        // this cast.
        return (Context) mView;
    }
}
