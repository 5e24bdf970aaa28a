// Stand-in for the Facebook Audience Network SDK (not served here; ad services are not rebuilt).
// No ad is ever served: loadAd reports onError with NO_FILL, never onAdLoaded.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		// Calls back before loadAd returns; the SDK's callback comes later.
		if (listener != null)
			listener.onError(this, AdError.NO_FILL);
	}

	public void show() {
	}
}
