package com.fenbelix.asimk.ocrtranslator.service;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenbelix.asimk.ocrtranslator.interfaces.ServiceResponse;
import com.fenbelix.asimk.ocrtranslator.utility.VollySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts its params to a path of the app's backend and hands the parsed JSON answer, or null when
 * the call fails, to the ServiceResponse, with the path as serviceType.
 */
public class WebServicee {
    // The backend's address is the app's own; the server.url setting points it at this machine.
    static final String BASE_URL = "https://YOUR_BACKEND_HOST/";

    Context context;
    ServiceResponse callBack;
    HashMap<String, String> params;
    String path;

    public WebServicee(Context context, ServiceResponse callBack, HashMap<String, String> params, String path) {
        this.context = context;
        this.callBack = callBack;
        this.params = params;
        this.path = path;
    }

    public void getData() {
        StringRequest request = new StringRequest(Request.Method.POST, BASE_URL + path, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    respond(new JSONObject(response));
                } catch (JSONException e) {
                    respond(null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                respond(null);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                return params;
            }
        };
        VollySingleton.getInstance(context).getRequestQueue().add(request);
    }

    private void respond(JSONObject object) {
        try {
            callBack.OnResponose(object, path);
        } catch (JSONException e) {
            Log.e("WebServicee", path, e);
        }
    }
}
