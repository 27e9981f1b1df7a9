// Stand-in for the Google Mobile Ads listener (the ad service is not served here).
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {}
}
