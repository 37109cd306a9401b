/*
 * Runs MyWallpaperService's engine against the shadowed surface. setUp fixes commonStuff's static
 * settings, gives the shadow a bitmap the size of the display, resets its frame count and makes
 * the engine visible. Each test then advances the main looper with idle() and inspects the frames
 * drawn into that bitmap. idle and has are also used by SettingsScreenTest.
 */
package pena.lwtaiwan;

import android.graphics.Bitmap;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowBaseSurfaceHolder.class)
public class WallpaperTest {
	static final int PATTERN = 0xffd02020; // the colour of the taiwan placeholder tile

	WallpaperService.Engine engine;

	@Before
	public void setUp() {
		// Fixed settings keep the drawn colours predictable: shB 200 makes the background
		// 0xff0000c8.
		commonStuff.hasbeeninitialized = true;
		commonStuff.shR = 0;
		commonStuff.shG = 0;
		commonStuff.shB = 200;
		commonStuff.shalpha = 0;
		commonStuff.dispmode = 0;
		commonStuff.zoomscale = 1;
		commonStuff.scspeed = 200;
		commonStuff.scangle = 0;
		commonStuff.rotspeed = 30;
		WallpaperService service = Robolectric.setupService(MyWallpaperService.class);
		DisplayMetrics dm = service.getResources().getDisplayMetrics();
		// lockCanvas draws into this bitmap, so a frame is whatever the engine last painted there.
		ShadowBaseSurfaceHolder.surface = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		// posted is static and would otherwise carry counts over from earlier tests.
		ShadowBaseSurfaceHolder.posted = 0;
		engine = service.onCreateEngine();
		// Becoming visible lets frames start, as the first test checks with posted.
		engine.onVisibilityChanged(true);
	}

	static void idle(int ms) {
		// Runs the main-looper tasks due within ms milliseconds, which includes the engine's
		// scheduled frames.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Looks for an exact ARGB match, alpha included, across every pixel.
	 */
	static boolean has(Bitmap bitmap, int color) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		for (int p : pixels) {
			if (p == color) return true;
		}
		return false;
	}

	@Test
	public void drawsPatternOverBackgroundAndFadesIt() {
		idle(100);
		assertTrue(ShadowBaseSurfaceHolder.posted > 0);
		assertTrue(has(ShadowBaseSurfaceHolder.surface, 0xff0000c8));
		assertTrue(has(ShadowBaseSurfaceHolder.surface, PATTERN));

		// With shalpha at 255 no pixel keeps the tile colour, while the background colour still
		// shows.
		commonStuff.shalpha = 255;
		idle(100);
		assertTrue(has(ShadowBaseSurfaceHolder.surface, 0xff0000c8));
		assertFalse(has(ShadowBaseSurfaceHolder.surface, PATTERN));
	}

	@Test
	public void stillHoldsScrollAndRotateMove() {
		// Frames 300 ms apart match only in mode 0; modes 1 and 2 move the picture.
		for (int mode = 0; mode <= 2; mode++) {
			commonStuff.dispmode = mode;
			idle(100);
			// A copy is needed because the engine keeps painting over the same surface bitmap.
			Bitmap before = ShadowBaseSurfaceHolder.surface.copy(Bitmap.Config.ARGB_8888, false);
			idle(300);
			assertEquals("dispmode " + mode, mode == 0, before.sameAs(ShadowBaseSurfaceHolder.surface));
		}
	}

	@Test
	public void stopsWhenHiddenOrSurfaceGoneAndRestartsWhenVisible() {
		idle(100);
		// After the engine is hidden, no frame is posted while the looper runs.
		engine.onVisibilityChanged(false);
		int frames = ShadowBaseSurfaceHolder.posted;
		idle(300);
		assertEquals(frames, ShadowBaseSurfaceHolder.posted);

		// Showing it again restarts the frames without a new engine.
		engine.onVisibilityChanged(true);
		idle(100);
		assertTrue(ShadowBaseSurfaceHolder.posted > frames);

		// Losing the surface also stops the frames, even though the engine is still visible.
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		frames = ShadowBaseSurfaceHolder.posted;
		idle(300);
		assertEquals(frames, ShadowBaseSurfaceHolder.posted);
	}
}
