/*
 * Sends GET or POST requests to one URL through a shared Volley queue and hands the parsed JSON
 * reply to an UpdateInterface callback. The constructor fixes the context, callback, URL and form
 * parameters, and takes the queue from VollySingleton. GetService and CallService both check
 * connectivity before queuing anything. Each turns the response body into a JSONObject for
 * updateViews, and passes null when parsing fails or Volley reports an error. showError then logs
 * the status and message fields of a failed HTTP response body.
 */
package com.fenbelix.asimk.ocrtranslator.webservices;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenbelix.asimk.ocrtranslator.interfaces.UpdateInterface;
import com.fenbelix.asimk.ocrtranslator.utility.Utility;
import com.fenbelix.asimk.ocrtranslator.utility.VollySingleton;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebService {

    RequestQueue requestQueue;
    UpdateInterface callBack;
    Context context;
    String path;
    /**
     * Form parameters that only the POST request in CallService sends, through its getParams
     * override; GetService ignores them.
     */
    Map<String, String> map;

    ProgressDialog progressDialog = null;


    /**
     * Constructor
     */
    public WebService(Context context, UpdateInterface callBack, String path, Map<String,String> map) {
        //Updates the Ui on request response
        this.callBack = callBack;
        this.context = context;
        this.path = path;
        //uses the request queue of the singleton
        requestQueue = VollySingleton.getInstance(context).getRequestQueue();
        // Volley's cancelAll(tag) cancels queued requests whose tag equals this new WebService
        // instance.
        requestQueue.cancelAll(this);
        this.map = map;
    }

    /**
     * Send a GET request to the server and update the ui accordingly.
     */
    public void GetService() {
        // When no network is connected, a toast appears and the method returns, so updateViews is
        // not called at all.
        if(!isConnectingToInternet(context)){
            Utility.showToast("Network not available");
            return;
        }
        StringRequest stringRequest = new StringRequest(Request.Method.GET, path, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null body leaves the callback uncalled, unlike a parse failure, which reports
                // null.
                if (response != null) {
                    try {
                        // The JSONObject constructor throws for any body that is not a JSON
                        // object, such as a top-level array or plain text, and the catch then
                        // passes null to the callback.
                        JSONObject object = new JSONObject(response);
                        if (callBack != null)
                            callBack.updateViews(object);
                    } catch (Exception e) {
                        if (callBack != null)
                            callBack.updateViews(null);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The callback gets null before showError runs, so it receives the same argument
                // for a network failure as for an unparsable body.
                if (callBack != null)
                    callBack.updateViews(null);
                showError(error);
            }
        });

        requestQueue.add(stringRequest);
    }

    /**
     * Send a POST request to the server and update the ui accordingly.
     */
    public void CallService() {
        if(!isConnectingToInternet(context)){
            Utility.showToast("notwork not available");
            return;
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, path, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    // The POST listener matches GetService: a parsed object goes to updateViews, a
                    // parse failure sends null, and a null body sends nothing.
                    try {
                        JSONObject object = new JSONObject(response);
                        if (callBack != null)
                            callBack.updateViews(object);
                    } catch (Exception e) {
                        if (callBack != null)
                            callBack.updateViews(null);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callBack != null)
                    callBack.updateViews(null);
                showError(error);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Volley calls getParams when it builds a POST body and form-URL-encodes these
                // entries, so the map given to the constructor becomes the request body.
                return map;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * Checks to see if there is a active Internet connection or not
     *
     * @param context
     * @return true or false
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Every network the system knows of is checked, and the first one in the CONNECTED
            // state makes the method return true.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }

    public void showError(VolleyError error) {
        // networkResponse is null when no HTTP reply arrived, as with TimeoutError or
        // NoConnectionError, so there is no body to read.
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            if (error.getClass().equals(TimeoutError.class)) {

            } else if (error.getClass().equals(NoConnectionError.class)) {

            }
        } else {
            // The error bytes are decoded with the platform's default charset.
            String body = new String(response.data);
            String errorMessage = "";
            String errorMessageFromService = "";
            String errorStatus = "";
            try {
                JSONObject jsonObject = new JSONObject(body);
                // getString throws JSONException when "status" is missing, so the message is then
                // neither read nor logged.
                errorStatus = jsonObject.getString("status");
                errorMessageFromService = jsonObject.getString("message");

                Log.e("Error Status", errorStatus);
                Log.e("Error Message", errorMessageFromService);


                if (response.statusCode == 404) {

                } else if (response.statusCode == 401) {
                    // For a 401 whose message field is "Token expired", this builds "Token expired
                    // Please login again".
                    errorMessage = errorMessageFromService + " Please login again";

                } else if (response.statusCode == 400) {
                    errorMessage = errorMessageFromService + " Check your inputs";

                } else if (response.statusCode == 500) {
                    errorMessage = errorMessageFromService + " Something is getting wrong";

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The stack trace is printed for every error, whether or not an HTTP response was present.
        error.printStackTrace();
    }
}
