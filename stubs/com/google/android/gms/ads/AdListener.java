// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt).
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
