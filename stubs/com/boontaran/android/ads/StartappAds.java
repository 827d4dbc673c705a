// Stand-in for the StartApp interstitial: see FullAds.
package com.boontaran.android.ads;

public class StartappAds extends FullAds
{
	public StartappAds(android.app.Activity activity, String id) {}
}
