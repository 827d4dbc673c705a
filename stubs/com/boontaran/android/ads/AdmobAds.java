// Stand-in for the AdMob interstitial: see FullAds.
package com.boontaran.android.ads;

public class AdmobAds extends FullAds
{
	public AdmobAds(android.app.Activity activity, String id) {}
}
