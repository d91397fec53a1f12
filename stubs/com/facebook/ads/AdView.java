// Stand-in for the Facebook Audience Network SDK (not served): a banner ad, never filled.
package com.facebook.ads;

public class AdView {
}
