/*
 * Hosts the game inside a full-screen Android activity and connects it to ad networks. onCreate
 * builds the layout and embeds the game view. It then starts a one-off entry interstitial, sets up
 * an auto-loading level interstitial and configures rewarded video with a delegate. The game
 * reports numeric screen and event ids through the tracker interface, and these are posted to a
 * Handler that turns a few ids into ad or exit actions on the activity's thread. Rewarded video
 * goes from cache request and progress dialog to a delegate callback, then to showing, and a
 * completed view is passed back to the game.
 */
package com.obriza.zombiekiller;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.boontaran.android.ads.AdmobAds;
import com.boontaran.android.ads.FullAds;
import com.boontaran.android.ads.StartappAds;
import com.boontaran.games.superplatformer.SuperPlatformer;
import com.boontaran.games.superplatformer.tracker.GameTracker;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class SuperPlatformerAndroid extends AndroidApplication implements GameTracker
{
    private static final String TAG = "SuperPlatformerAndroid";
    private static final String STARTAPP_ID = "YOUR_STARTAPP_ID";
    private static final String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
    private static final String CHARTBOOST_APP_ID = "YOUR_CHARTBOOST_APP_ID";
    private static final String CHARTBOOST_APP_SIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";


    private SuperPlatformer game;

    /**
     * Created during activity construction, so it is bound to the main thread's looper; messages
     * sent from trackScreen or trackEvent run there, whatever thread the game calls from.
     */
    private Handler handler = new HandlerExtension();
    private RelativeLayout mainLayout;
    private FullAds enterAds;
    private FullAds levelAds;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, which Android requires for window features; the two flag
        // calls that follow keep the window full screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        mainLayout = (RelativeLayout)getLayoutInflater().inflate(R.layout.main, null);
        setContentView(mainLayout);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;

        // The activity passes itself as the game's tracker, so the game's tracking calls land in
        // trackScreen and trackEvent below.
        game = new SuperPlatformer(this);
        View gameView = initializeForView(game, config);
        mainLayout.addView(gameView);

        enterAds = new StartappAds(this, STARTAPP_ID );

        // Shows the entry ad as soon as it finishes caching; close and failure need no action, so
        // the game simply carries on underneath.
        enterAds.setListener(new FullAds.Listener() {
            @Override
            public void onCached() {
                enterAds.show();
            }

            @Override
            public void onClosed() {

            }

            @Override
            public void onFailed() {

            }
        });



        enterAds.load();


        levelAds = new AdmobAds(this, ADMOB_INTERSTITIAL_ID );
        // Auto-load keeps an interstitial ready for the level ad shown when message id 106
        // arrives.
        levelAds.setAutoLoad(true);

        Chartboost.startWithAppId(this, CHARTBOOST_APP_ID, CHARTBOOST_APP_SIGNATURE);
        Chartboost.onCreate(this);
        // With automatic caching off, rewarded video is only fetched when loadRewardedVideo asks
        // for it.
        Chartboost.setAutoCacheAds(false);
        // cbDelegate is an instance field initialized during construction, so it is already set
        // here even though it is declared further down.
        Chartboost.setDelegate(cbDelegate);

        progress = new ProgressDialog(this);
        progress.setTitle("Loading");
        progress.setMessage( "please wait .... ");

    }

    /**
     * Only starts the fetch. The video is shown later by didCacheRewardedVideo, and the dialog
     * stays up until that callback or the failure callback dismisses it. It relies on onCreate
     * having created progress.
     */
    private void loadRewardedVideo()
    {
        Chartboost.cacheRewardedVideo("Game Over");
        progress.show();
    }

    private void showRewardedVideo(){
        Chartboost.showRewardedVideo("Game Over");
    }

    private void videoCompleted()
    {
        game.onVideoCompleted();
    }

    /**
     * Both outcomes of a fetch dismiss the progress dialog; only a completed view reaches the
     * game, through videoCompleted.
     */
    private ChartboostDelegate cbDelegate = new ChartboostDelegate() {
        @Override
        public void didCacheRewardedVideo(String location)
        {
            super.didCacheRewardedVideo(location);
            Gdx.app.log(TAG,"Video Cached");
            progress.dismiss();
            showRewardedVideo();
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            super.didCompleteRewardedVideo(location, reward);
            Gdx.app.log(TAG,"Video Completed");
            Toast.makeText(getApplicationContext(), "Level unlocked", Toast.LENGTH_LONG).show();
            videoCompleted();
        }

        @Override
        public void didFailToLoadRewardedVideo(String location,
                                               CBError.CBImpressionError error) {
            super.didFailToLoadRewardedVideo(location, error);
            Gdx.app.log(TAG,"Video failed : " + error);
            progress.dismiss();
            Toast.makeText(getApplicationContext(), "Video not available", Toast.LENGTH_LONG).show();
        }
    };



    public void exitApp(){
        Gdx.app.log(TAG,"exit ");
        Gdx.app.exit();
    }



    @Override
    public void trackScreen( int screenId )
    {
        Gdx.app.log(TAG,"trackScreen, id="+screenId);
        // Screen and event ids share one message channel, so an id is handled the same way
        // whichever method sends it.
        handler.sendEmptyMessage(screenId);
    }

    @Override
    public void trackEvent( int eventId )
    {
        Gdx.app.log(TAG,"trackEvent, id="+eventId);
        handler.sendEmptyMessage(eventId);
    }

    private final class HandlerExtension extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Ids that match no branch are ignored as well, just without a branch of their own.
            if( msg.what == 1 || msg.what == 2 || msg.what == 3 || msg.what == 102 || msg.what == 101 ||  msg.what == 103 || msg.what == 104) {
                // tracked screens and warnings need no action here
            }
            else if( msg.what == 106 )
            {
                if( levelAds != null )
                {
                    levelAds.show();
                }
            }
            else if( msg.what == 107 )
            {
                loadRewardedVideo();
            }
            else if( msg.what == 105 )
            {
                exitApp();
            }




        }
    }

    @Override
    public void onBackPressed()
    {
        // When Chartboost reports the back press as consumed, the activity stays put; otherwise
        // the default back handling applies.
        if (Chartboost.onBackPressed())
            return;
        else
            super.onBackPressed();
    }
    @Override
    protected void onStart()
    {
        // Each lifecycle method forwards to Chartboost before calling super, keeping the SDK's
        // state in step with the activity.
        Chartboost.onStart(this);
        super.onStart();
    }

    @Override
    protected void onResume() {
        Chartboost.onResume(this);
        super.onResume();
    }
    @Override
    protected void onPause()
    {
        Chartboost.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        Chartboost.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        Chartboost.onDestroy(this);
        super.onDestroy();
    }
}
