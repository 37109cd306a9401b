/*
 * Drives MyPreferencesActivity's drawn settings panel with synthetic touches and checks what it
 * writes into commonStuff's static settings and saved preferences. setUp resets those statics,
 * since they outlive each test. open() builds the activity, lets it settle and renders its view to
 * a bitmap. touch() turns design coordinates into screen pixels with the activity's own static
 * pan, scale and offset values, so a tap lands where the activity hit-tests it. Tab state is read
 * from the static tabPos, which is 1 when a tab is open and 0 when closed.
 */
package pena.lwtaiwan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pena.lwtaiwan.MyPreferencesActivity.*;
import static pena.lwtaiwan.WallpaperTest.has;
import static pena.lwtaiwan.WallpaperTest.idle;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreenTest {
	// design rows (hd + y) of the bars and buttons in an open panel, as the code hits them
	static final float BAR1 = 430, BAR2 = 469, BAR3 = 531, LEFT = 52, MIDDLE = 240, RIGHT = 428;

	ActivityController<MyPreferencesActivity> controller;
	View view;
	Bitmap shown;

	@Before
	public void setUp() {
		// With hasbeeninitialized false the screen reads the saved preferences, as the last test
		// relies on.
		commonStuff.hasbeeninitialized = false;
		commonStuff.shalpha = 175;
		commonStuff.shR = commonStuff.shG = commonStuff.shB = 0;
		commonStuff.dispmode = 0;
		commonStuff.zoomscale = 1;
	}

	void open() {
		controller = Robolectric.buildActivity(MyPreferencesActivity.class).setup();
		// The drawing view is the second child of the layout inside the content frame.
		view = ((ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		// Lets queued main-looper work run, so the view has its size before it is drawn.
		idle(100);
		draw();
	}

	void draw() {
		shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
	}

	void touch(int action, float x, float y) {
		// Inverse of the activity's mapping: design point (x, y) is shifted by wd and hd, scaled
		// by ms and dScale, then panned. Valid only after open(), once those statics are set.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, dXPan + dScaleX * (wd + x) * ms, dYPan + dScaleY * (hd + y) * ms, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// Gives the tab animation time to finish before tabPos is read.
		idle(300);
	}

	/**
	 * No idle afterwards: the bars write their value during the move itself.
	 */
	void drag(float y, float fromX, float toX) {
		touch(MotionEvent.ACTION_DOWN, fromX, y);
		touch(MotionEvent.ACTION_MOVE, toX, y);
		touch(MotionEvent.ACTION_UP, toX, y);
	}

	/** Opens the tab at the given x in the closed tab row. */
	void openTab(float x) {
		// Closed tabs sit on design row 370; after the tap the tab must be fully open.
		tap(x, 370);
		assertEquals(1, tabPos, 0);
	}

	@Test
	public void showsPreviewAndPanelAndTabsOpenAndClose() {
		commonStuff.hasbeeninitialized = true;
		commonStuff.shalpha = 0;
		open();
		assertTrue(has(shown, WallpaperTest.PATTERN));
		assertTrue(has(shown, mTab.getPixel(10, 10))); // the tab row

		openTab(78);
		// Tapping the open tab, now one row lower, closes it again.
		tap(78, 600); // the open tab, one row lower
		assertEquals(0, tabPos, 0);

		openTab(366);
		touch(MotionEvent.ACTION_DOWN, 240, 580);
		touch(MotionEvent.ACTION_MOVE, 240, 560);
		// The swipe runs upward from row 580 to row 470, which closes the panel without any tab
		// being tapped.
		touch(MotionEvent.ACTION_MOVE, 240, 470); // a swipe up on empty panel space
		touch(MotionEvent.ACTION_UP, 240, 470);
		idle(300);
		assertEquals(0, tabPos, 0);
	}

	@Test
	public void pref1BarsSetZoomAndSpeed() {
		open();
		openTab(78);
		// Dragging to the right end sets the zoom to 3; dragging back to the middle returns it to
		// 1.
		drag(BAR1, MIDDLE, RIGHT);
		assertEquals(3.0f, commonStuff.zoomscale, 1e-5);
		drag(BAR1, RIGHT, MIDDLE);
		assertEquals(1.0f, commonStuff.zoomscale, 1e-5);
		// One drag on row 517 changes both values: rotspeed to -10 and scspeed to -220.
		drag(517, MIDDLE, LEFT);
		assertEquals(-10f, commonStuff.rotspeed, 1e-5);
		assertEquals(-220f, commonStuff.scspeed, 1e-5);
	}

	@Test
	public void pref2SetsModeAndAngles() {
		open();
		openTab(174);
		// Both taps are on row 386: the one at x 361 picks mode 2, the one at x 241 picks mode 1.
		tap(361, 386);
		assertEquals(2, commonStuff.dispmode);
		tap(241, 386);
		assertEquals(1, commonStuff.dispmode);
		drag(BAR2, LEFT, MIDDLE);
		assertEquals(0f, commonStuff.scangle, 1e-5);
		drag(BAR3, MIDDLE, LEFT);
		assertEquals(-180f, commonStuff.scrotangle, 1e-5);
	}

	@Test
	public void backgBarsSetTheColour() {
		open();
		openTab(270);
		// Rows 407, BAR2 and BAR3 hold red, green and blue: the right end gives 255, the middle
		// 127 and the left end 0.
		drag(407, LEFT, RIGHT);
		drag(BAR2, LEFT, MIDDLE);
		drag(BAR3, RIGHT, LEFT);
		assertEquals(255, commonStuff.shR);
		assertEquals(127, commonStuff.shG);
		assertEquals(0, commonStuff.shB);
	}

	@Test
	public void aboutSharesOpensTheStoreAndSets() {
		open();
		openTab(366);
		// The button at x 252 shares a plain-text message naming the package, wrapped in a
		// chooser.
		tap(252, 541);
		Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("pena.lwtaiwan"));

		tap(382, 541);
		assertEquals(Intent.ACTION_VIEW, shadowOf(controller.get()).getNextStartedActivity().getAction());

		assertFalse(controller.get().isFinishing());
		// The left button at x 122 finishes the activity.
		tap(122, 541);
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void savedSettingsAreShownKeptAndReadByANewEngine() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(commonStuff.SHARED_PREFS_NAME, 0);
		// commit writes synchronously, so the values are stored before the activity reads them.
		prefs.edit().putInt("shR", 200).putInt("dispmode", 2).putFloat("zoomscale", 1.5f).commit();
		open();
		// shR 200 is 0xc8, so the opaque red background shows as 0xffc80000.
		assertTrue(has(shown, 0xffc80000)); // the saved background, between the tiles
		assertEquals(2, commonStuff.dispmode);

		openTab(270);
		// Only blue is changed here; it goes to 255 and must survive the close.
		drag(BAR3, LEFT, RIGHT);
		// Tearing the activity down saves the settings and shows the toast.
		controller.pause().stop().destroy();
		assertEquals("Set Wallpaper", ShadowToast.getTextOfLatestToast());

		// Clearing the statics means the values checked below can only come from the engine
		// reading the saved preferences.
		commonStuff.shR = commonStuff.shB = commonStuff.dispmode = 0;
		Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
		assertEquals(200, commonStuff.shR);
		assertEquals(255, commonStuff.shB);
		assertEquals(2, commonStuff.dispmode);
		assertEquals(1.5f, commonStuff.zoomscale, 1e-5);
	}
}
