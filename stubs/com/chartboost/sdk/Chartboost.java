// Stand-in for the Chartboost SDK: videos load when online and play for VIDEO.
package com.chartboost.sdk;

import android.app.Activity;
import android.net.*;
import android.os.*;
import com.chartboost.sdk.Model.CBError;
import java.time.Duration;

public final class Chartboost
{
	public static final Duration VIDEO = Duration.ofSeconds(15);
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static ConnectivityManager network;
	private static ChartboostDelegate delegate;
	private static Runnable playing;

	public static void startWithAppId(Activity host, String appId, String signature) { network = host.getSystemService(ConnectivityManager.class); }
	public static void onCreate(Activity host) {}
	public static void onStart(Activity host) {}
	public static void onResume(Activity host) {}
	public static void onPause(Activity host) {}
	public static void onStop(Activity host) {}
	public static void onDestroy(Activity host) {}
	public static void setAutoCacheAds(boolean autoCache) {}
	public static void setDelegate(ChartboostDelegate listener) { delegate = listener; }

	public static void cacheRewardedVideo(String location)
	{
		NetworkInfo active = network.getActiveNetworkInfo();
		if (active != null && active.isConnected()) handler.post(() -> delegate.didCacheRewardedVideo(location));
		else handler.post(() -> delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.INTERNET_UNAVAILABLE));
	}

	/**
	 * Nothing is shown in this stub: completion is just reported after VIDEO, unlike the
	 * Chartboost SDK, which plays the video on screen.
	 */
	public static void showRewardedVideo(String location)
	{
		playing = () -> {
			playing = null;
			delegate.didCompleteRewardedVideo(location, 1);
		};
		handler.postDelayed(playing, VIDEO.toMillis());
	}

	public static boolean onBackPressed()
	{
		if (playing == null) return false;
		handler.removeCallbacks(playing);
		playing = null;
		return true;
	}
}
