package com.fenbelix.asimk.ocrtranslator.interfaces;

import org.json.JSONObject;

/**
 * Takes the answer of a webservices.WebService call: the parsed JSON, or null when the call failed.
 */
public interface UpdateInterface {
    void updateViews(JSONObject response);
}
