// Stand-in for the ad network's AdListener (not served by any registry here). No ad is ever
// served, so the stand-in never calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
