// Stand-in for Play services vision (not served): one paragraph of recognized text and its language.
package com.google.android.gms.vision.text;

public class TextBlock {
    private final String value;
    private final String language;

    TextBlock(String value, String language) {
        this.value = value;
        this.language = language;
    }

    public String getValue() {
        return value;
    }

    public String getLanguage() {
        return language;
    }
}
