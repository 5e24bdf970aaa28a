// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt).
// No ad is ever served: loadAd never fills, so isLoaded stays false and onAdLoaded never comes.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Ignores the listener, which the library keeps to call back.
	 */
	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
