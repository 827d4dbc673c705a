/*
 * Runs a libGDX platformer with menu, level list, level and game-over screens, drawn as rectangles
 * and text in a fixed 800x480 view. Each render passes a new touch to tap, which jumps or handles
 * buttons, then advances the level through update, then draws. Finishing a level or
 * onVideoCompleted goes through unlock, which saves the highest playable level and returns to the
 * list.
 */
package com.boontaran.games.superplatformer;

import com.badlogic.gdx.*;
import com.badlogic.gdx.graphics.*;
import com.badlogic.gdx.graphics.g2d.*;
import com.badlogic.gdx.graphics.glutils.*;
import com.badlogic.gdx.math.*;
import com.badlogic.gdx.utils.*;
import com.boontaran.games.superplatformer.tracker.GameTracker;

public class SuperPlatformer extends ApplicationAdapter
{
	// Screens 1-3 are tracked. Level n has n + 1 zombies, 400 apart, and ends 600 past the last.
	private static final int MENU = 1, LIST = 2, LEVEL = 3, OVER = 4, SIZE = 40;
	private static final String[][] BUTTONS = {{}, {"Play", "Exit"}, {"1", "2", "3", "4", "5", "6"}, {}, {"Retry", "Watch video"}};

	private final GameTracker tracker;
	private ShapeRenderer shapes;
	private SpriteBatch batch;
	private BitmapFont font;
	private int screen, level, unlocked, stomped; // a bit a zombie
	private float x, y, speedY;

	public SuperPlatformer(GameTracker tracker)
	{
		this.tracker = tracker;
	}

	@Override
	public void create()
	{
		// unlocked counts playable levels: tile i plays level i + 1 only while i < unlocked, so
		// the default 1 opens level 1 alone.
		unlocked = Gdx.app.getPreferences("SuperPlatformer").getInteger("unlocked", 1);
		shapes = new ShapeRenderer();
		batch = new SpriteBatch();
		font = new BitmapFont();
		font.getData().setScale(2);
		shapes.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		show(MENU);
	}

	public void onVideoCompleted()
	{
		// Queued onto the render thread so the unlock runs between frames; it reads the current
		// level, so a video after dying on level n unlocks n + 1.
		Gdx.app.postRunnable(() -> unlock(level + 1));
	}

	private void show(int next)
	{
		screen = next;
		if (next != OVER) tracker.trackScreen(next);
	}

	private Rectangle button(int i)
	{
		// List tiles are 90 squares in a row, tile i starting at x 65 + 115i; other screens stack
		// 200x60 buttons downward from y 250.
		return screen == LIST ? new Rectangle(65 + 115 * i, 200, 90, 90) : new Rectangle(300, 250 - 100 * i, 200, 60);
	}

	private void tap(float tapX, float tapY)
	{
		if (screen == LEVEL && y == 0) speedY = 600;
		for (int i = 0; i < BUTTONS[screen].length; i++) {
			if (!button(i).contains(tapX, tapY)) continue;
			// A locked tile matches no branch and does nothing; button 1 elsewhere (Exit, Watch
			// video) is only reported, leaving the action to the tracker.
			if (screen == LIST && i < unlocked) play(i + 1);
			else if (screen != LIST && i == 1) tracker.trackEvent(screen == MENU ? 105 : 107);
			else if (screen == MENU) show(LIST);
			else if (screen == OVER) play(level);
			return;
		}
	}

	private void play(int n)
	{
		level = n;
		x = y = speedY = stomped = 0;
		show(LEVEL);
	}

	private void unlock(int n)
	{
		unlocked = Math.max(unlocked, n);
		Gdx.app.getPreferences("SuperPlatformer").putInteger("unlocked", unlocked).flush();
		show(LIST);
	}

	private void update(float delta)
	{
		float lastY = y;
		x += 200 * delta;
		speedY -= 1500 * delta;
		// Gravity 1500 against a jump of 600 peaks near 120 and lands after about 0.8 s, 160 units
		// further on.
		y = Math.max(0, y + speedY * delta);
		if (y == 0) speedY = 0;
		for (int i = 0; i <= level; i++) {
			// Zombie i sits at world x 500 + 400i, drawn at 600 + 400i - x beside the player at
			// 100, so left edges under SIZE apart overlap.
			if ((stomped & 1 << i) != 0 || Math.abs(x - 500 - 400 * i) >= SIZE || y >= SIZE) continue;
			// Being low on the previous frame means running into it, which ends the game; falling
			// from SIZE or above stomps it and bounces at 300.
			if (lastY < SIZE) {
				show(OVER);
				return;
			}
			stomped |= 1 << i;
			speedY = 300;
		}
		if (x >= 1100 + 400 * level) {
			tracker.trackEvent(106);
			unlock(level + 1);
		}
	}

	@Override
	public void render()
	{
		// Maps window pixels into the 800x480 view and flips y: a 1600x960 window tapped at (800,
		// 240) gives (400, 360).
		if (Gdx.input.justTouched()) tap(Gdx.input.getX() * 800f / Gdx.graphics.getWidth(), 480 - Gdx.input.getY() * 480f / Gdx.graphics.getHeight());
		if (screen == LEVEL) update(Gdx.graphics.getDeltaTime());
		ScreenUtils.clear(Color.NAVY);
		shapes.begin(ShapeRenderer.ShapeType.Filled);
		if (screen == LEVEL) {
			rect(Color.BROWN, 0, 0, 800, 80);
			for (int i = 0; i <= level; i++) if ((stomped & 1 << i) == 0) rect(Color.LIME, 600 + 400 * i - x, 80, SIZE, SIZE);
			rect(Color.ORANGE, 100, 80 + y, SIZE, SIZE);
		}
		String[] buttons = BUTTONS[screen];
		for (int i = 0; i < buttons.length; i++) {
			Rectangle r = button(i);
			rect(screen == LIST && i >= unlocked ? Color.DARK_GRAY : Color.ROYAL, r.x, r.y, r.width, r.height);
		}
		shapes.end();
		batch.begin();
		if (screen == OVER) font.draw(batch, "Game Over", 0, 400, 800, 1, false);
		for (int i = 0; i < buttons.length; i++) {
			Rectangle r = button(i);
			font.draw(batch, buttons[i], r.x, r.y + 42, r.width, 1, false);
		}
		batch.end();
	}

	private void rect(Color color, float left, float bottom, float width, float height)
	{
		shapes.setColor(color);
		shapes.rect(left, bottom, width, height);
	}
}
