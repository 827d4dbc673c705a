// Stand-in for the ad SDKs' interstitials: showing an ad is a log line.
package com.boontaran.android.ads;

import android.os.*;
import android.util.Log;

public abstract class FullAds
{
	public interface Listener { void onCached(); void onClosed(); void onFailed(); }

	private Listener listener;
	private boolean autoLoad, cached;

	public void setListener(Listener listener) { this.listener = listener; }

	public void setAutoLoad(boolean on)
	{
		autoLoad = on;
		if (on) load();
	}

	public void load()
	{
		// Always succeeds on the next main-loop turn and never calls onFailed, though real ad
		// loads can fail.
		new Handler(Looper.getMainLooper()).post(() -> {
			cached = true;
			if (listener != null) listener.onCached();
		});
	}

	public void show()
	{
		if (!cached) return;
		cached = false;
		Log.i("FullAds", "shown " + getClass().getSimpleName());
		if (listener != null) listener.onClosed();
		if (autoLoad) load();
	}
}
