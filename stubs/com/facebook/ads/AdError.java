// Stand-in for the Facebook Audience Network SDK (not served here; ad services are not rebuilt).
package com.facebook.ads;

/** Why an ad did not load. This stand-in never fills an ad. */
public class AdError {
	public static final AdError NO_FILL = new AdError();
}
