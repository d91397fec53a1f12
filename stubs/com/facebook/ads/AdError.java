// Stand-in for the Facebook Audience Network SDK (not served): why an ad was not loaded.
package com.facebook.ads;

public class AdError {
}
