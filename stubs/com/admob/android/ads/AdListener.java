/*
 * Stand-in for the AdMob SDK's listener interface (the SDK is not served by any registry; no ad is
 * rebuilt): only the callbacks that the app's screens implement.
 */
package com.admob.android.ads;

public interface AdListener {
	void onReceiveAd(AdView adView);

	void onFailedToReceiveAd(AdView adView);

	void onReceiveRefreshedAd(AdView adView);

	void onFailedToReceiveRefreshedAd(AdView adView);
}
