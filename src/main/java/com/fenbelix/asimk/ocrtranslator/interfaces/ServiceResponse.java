package com.fenbelix.asimk.ocrtranslator.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the answer of a service.WebServicee call: the parsed JSON, or null when the call failed,
 * with the path that was called.
 */
public interface ServiceResponse {
    void OnResponose(JSONObject object, String serviceType) throws JSONException;
}
