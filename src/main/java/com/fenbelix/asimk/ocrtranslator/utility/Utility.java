/*
 * Static helpers shared across the app: a network check handed to WebService, toasts posted to the
 * main thread, blank-string tests, default SharedPreferences access, bitmap scaling, and the
 * rewriting of URLs to the server.url origin. Preferences and toasts both reach the context
 * through App.get(), so they need App.onCreate to have run first.
 */
package com.fenbelix.asimk.ocrtranslator.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Toast;

import com.fenbelix.asimk.ocrtranslator.App;
import com.fenbelix.asimk.ocrtranslator.webservices.WebService;

import java.net.MalformedURLException;
import java.net.URL;

public class Utility {

    public static boolean isConnectingToInternet(Context context) {
        return WebService.isConnectingToInternet(context);
    }

    /**
     * Callers may be on any thread, so the toast is always shown from the main thread.
     */
    public static void showToast(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.get(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static boolean isEmpty(String text) {
        // Whitespace-only text counts as empty, so "  " is empty and " a " is not.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmpty(EditText editText) {
        // Relies on getText() being non-null, as it is for an EditText.
        return isEmpty(editText.getText().toString());
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.get());
    }

    public static int getIntPreference(String key) {
        // A missing key reads as 0, so an unset int preference looks the same as a stored 0.
        return preferences().getInt(key, 0);
    }

    public static String getPreference(String key) {
        // A missing key reads as null rather than an empty string.
        return preferences().getString(key, null);
    }

    public static void setPreference(String key, int value) {
        // apply() writes to disk in the background, but the next get already sees the new value in
        // memory.
        preferences().edit().putInt(key, value).apply();
    }

    public static void setPreference(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * With the system property server.url set (such as http://127.0.0.1:8080), the URL goes to that
     * origin with its path and query kept; unset, it stays as it is.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("server.url");
        if (server == null) {
            return url;
        }
        try {
            return server + new URL(url).getFile();
        } catch (MalformedURLException e) {
            return url;
        }
    }
}
