// Plays the app; Graphics and GL stand in for the device's GL and screen.
package com.obriza.zombiekiller;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.net.ConnectivityManager;
import android.view.*;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.*;
import com.chartboost.sdk.Chartboost;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import javax.microedition.khronos.opengles.GL10;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SuperPlatformerAndroidTest
{
	/**
	 * A fixed 1/60 s frame moves the player 200/60 units per frame, so runs repeat exactly.
	 */
	@Implements(AndroidGraphics.class)
	public static class Graphics
	{
		@Implementation protected boolean checkGL20() { return true; }
		@Implementation public float getDeltaTime() { return 1 / 60f; }
	}

	static class GL extends AndroidGL20
	{
		/**
		 * Reports compile and link success so the shaders that create() builds pass their status
		 * checks.
		 */
		@Override public void glGetShaderiv(int shader, int name, IntBuffer params) { params.put(0, 1); }
		@Override public void glGetProgramiv(int program, int name, IntBuffer params) { params.put(0, name == GL_LINK_STATUS ? 1 : 0); }
		@Override public String glGetString(int name) { return ""; }
	}

	private AndroidGraphics graphics;
	private SuperPlatformerAndroid activity;

	@Before
	public void start()
	{
		activity = Robolectric.setupActivity(SuperPlatformerAndroid.class);
		graphics = (AndroidGraphics) Gdx.graphics;
		graphics.setGL20(new GL());
		// An 800x480 surface matches the game's view, so taps need only the y flip.
		graphics.onSurfaceChanged((GL10) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {GL10.class}, (gl, call, args) -> null), 800, 480);
		frames(1);
	}

	private void frames(int count)
	{
		for (int i = 0; i < count; i++) {
			shadowOf(getMainLooper()).idle();
			graphics.onDrawFrame(null);
		}
	}

	private void tap(float x, float y)
	{
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
			graphics.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		frames(1);
	}

	private String playLevel(int level)
	{
		// (400, 200) becomes game (400, 280), the menu's Play button; (115n - 5, 235) falls in
		// tile n - 1, e.g. level 2 at x 225 within 180..270.
		tap(400, 200);
		tap(level * 115 - 5, 235);
		return last("SuperPlatformerAndroid");
	}

	private static String last(String tag)
	{
		return ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1).msg;
	}

	@Test
	public void startsFullscreenShowsTheEntryAdIgnoresOtherIdsAndExits()
	{
		assertSame(activity.findViewById(android.R.id.content), graphics.getView().getParent().getParent());
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Besides the single StartApp ad logged at startup, none of these ids may show an ad, open
		// a dialog or finish the activity.
		for (int id : new int[] {1, 3, 101, 104, 999}) activity.trackEvent(id);
		frames(1);
		assertEquals("shown StartappAds", last("FullAds"));
		assertEquals(1, ShadowLog.getLogsForTag("FullAds").size());
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(activity.isFinishing());
		// (400, 300) becomes game y 180, the menu's second button, Exit, which reports event 105.
		tap(400, 300);
		frames(1);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void videoAfterGameOverAndCompletedLevelsUnlockInOrderForGood()
	{
		// Level 2 is still locked, so its tile does nothing and the last tracked screen is the
		// list (2), not a level (3).
		assertEquals("trackScreen, id=2", playLevel(2));
		// Level 1 at 200/60 per frame reaches x 463 near frame 139, running into the zombie at 500
		// on the ground, which shows Game Over.
		tap(110, 235);
		frames(200);
		tap(400, 300);
		shadowOf(getMainLooper()).runOneTask();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Completion arrives after VIDEO, and since the player died on level 1, level 2 unlocks.
		shadowOf(getMainLooper()).idleFor(Chartboost.VIDEO);
		assertEquals("Level unlocked", ShadowToast.getTextOfLatestToast());
		tap(225, 235);
		// Jumps 140 before each zombie.
		for (int frame = 1; frame < 600; frame++) {
			// Each iteration advances one frame, and 120 frames cover 400 units, the zombie
			// spacing; level 2 ends at x 1900, near frame 570.
			if (frame % 120 == 108) tap(0, 0);
			else frames(1);
		}
		assertEquals("shown AdmobAds", last("FullAds"));
		// A new activity still plays level 3, so the unlock saved in preferences outlasts it.
		start();
		assertEquals("trackScreen, id=3", playLevel(3));
	}

	@Test
	public void backClosesAnOpenVideoAndNoNetworkMeansNoVideo()
	{
		// Back during the video cancels its completion, so no toast appears and the activity stays
		// open.
		activity.trackEvent(107);
		frames(1);
		activity.onBackPressed();
		shadowOf(getMainLooper()).idleFor(Chartboost.VIDEO);
		assertNull(ShadowToast.getLatestToast());
		assertFalse(activity.isFinishing());
		// Without a network the video fails to cache, giving the toast and leaving back free to
		// finish the activity.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		activity.trackEvent(107);
		frames(1);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Video not available", ShadowToast.getTextOfLatestToast());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
