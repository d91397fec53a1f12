package com.fenbelix.asimk.ocrtranslator;

import android.app.Application;

import com.fenbelix.asimk.ocrtranslator.utility.Utility;

import clarifai2.api.ClarifaiBuilder;
import clarifai2.api.ClarifaiClient;

/**
 * The application: a handle for code that has no context of its own, and the one image-concept
 * client of the app.
 */
public class App extends Application {
    private static App instance;
    private ClarifaiClient clarifaiClient;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App get() {
        return instance;
    }

    public ClarifaiClient clarifaiClient() {
        if (clarifaiClient == null) {
            clarifaiClient = new ClarifaiBuilder("YOUR_CLARIFAI_API_KEY").baseURL(Utility.serverUrl("https://api.clarifai.com")).buildSync();
        }
        return clarifaiClient;
    }
}
