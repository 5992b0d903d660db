package com.ixdaria.hqgj.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.android.volley.RequestQueue;

/**
 * Base fragment: onInitialize runs when the view is made, and the view it sets with
 * setBindingView is bound and shown.
 */
public class CommunalFragment extends Fragment {
    private LayoutInflater inflater;
    private ViewGroup container;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // onInitialize must call setBindingView. Otherwise rootView stays null and the fragment
        // shows no view.
        onInitialize(savedInstanceState);
        return rootView;
    }

    protected void onInitialize(Bundle savedInstanceState) {
    }

    public void setBindingView(int layoutId) {
        // Uses the inflater and container of the current onCreateView, so this only works from
        // within onInitialize.
        rootView = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, rootView);
    }

    /**
     * The queue of the activity that holds this fragment.
     */
    public RequestQueue getRequestQueue() {
        // The host must be a CommunalActivity, or the cast throws. It must be called only while
        // the fragment is attached.
        return ((CommunalActivity) getActivity()).getRequestQueue();
    }
}
