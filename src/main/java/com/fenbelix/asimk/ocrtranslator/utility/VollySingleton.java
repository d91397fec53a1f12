/*
 * Builds one Volley RequestQueue lazily on the first getInstance call and hands out the same one
 * after that. Its HurlStack passes each request URL through Utility.serverUrl when the request is
 * sent, and that method reads the property on every call. So a server.url set after the queue was
 * built still applies.
 */
package com.fenbelix.asimk.ocrtranslator.utility;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue. Its URLs go through Utility.serverUrl, so the server.url setting
 * reaches every request.
 */
public class VollySingleton {
    private static VollySingleton instance;
    private final RequestQueue requestQueue;

    /**
     * Uses the application context so the queue does not hold on to the first caller's activity.
     */
    private VollySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return Utility.serverUrl(originalUrl);
            }
        }));
    }

    /**
     * Synchronized so that concurrent first calls build only one queue; the context passed on any
     * later call is ignored.
     */
    public static synchronized VollySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VollySingleton(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
