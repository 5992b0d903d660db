package com.ixdaria.hqgj.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.library.manager.ActivityManager;

/**
 * Base activity: sets and binds the layout, gives a Volley queue and keeps ActivityManager's list
 * of open activities.
 */
public class CommunalActivity extends AppCompatActivity {
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so ActivityManager's list holds only activities not
        // yet destroyed.
        ActivityManager.getInstance().addActivity(this);
    }

    public void setBindingView(int layoutId) {
        setBindingView(layoutId, true);
    }

    /**
     * showStatusBar false makes the screen full-screen, as the splash is.
     */
    public void setBindingView(int layoutId, boolean showStatusBar) {
        if (!showStatusBar) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(layoutId);
        // Binding must follow setContentView. Before it no views exist, and required lookups
        // throw.
        ButterKnife.bind(this);
    }

    public Context getContext() {
        return this;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Made once, on the application context, so the queue doesn't hold the activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * The activity's requests go with it: none answers a screen that is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
        if (requestQueue != null) {
            // The filter matches every request, so all pending ones are cancelled. After stop the
            // queue is not made again.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            requestQueue.stop();
        }
    }
}
