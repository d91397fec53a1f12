// Stand-in for the Facebook Audience Network SDK (not served): an ad, which no stand-in ever fills.
package com.facebook.ads;

public interface Ad {
}
