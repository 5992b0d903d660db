package com.library.util.volley;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * Stand-in for an outside library that no registry serves: a GET through the given Volley queue,
 * the params as the query string.
 */
public class VolleyHttpUtil2 {
    private final RequestQueue requestQueue;

    public VolleyHttpUtil2(Context context, RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public void doGet(String url, Map<?, ?> params, final VolleyHttpListener listener) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<?, ?> param : params.entrySet()) {
                builder.appendQueryParameter(String.valueOf(param.getKey()), String.valueOf(param.getValue()));
            }
        }
        requestQueue.add(new StringRequest(Request.Method.GET, builder.build().toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(String.valueOf(error));
            }
        }));
    }
}
