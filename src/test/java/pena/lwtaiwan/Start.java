package pena.lwtaiwan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start: does the host's part for the live wallpaper and its settings screen, and writes what
 * each shows to target/wallpaper.png and target/settings.png. Run it with
 * mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-mdpi", shadows = ShadowBaseSurfaceHolder.class)
public class Start {

	@Test
	public void start() throws Exception {
		// The wallpaper host binds the service, makes an engine, gives it a surface and shows it.
		WallpaperService service = Robolectric.setupService(MyWallpaperService.class);
		DisplayMetrics dm = service.getResources().getDisplayMetrics();
		ShadowBaseSurfaceHolder.surface = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, dm.widthPixels, dm.heightPixels);
		engine.onVisibilityChanged(true);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		write(ShadowBaseSurfaceHolder.surface, "target/wallpaper.png");
		System.out.println("Start: the wallpaper drew " + ShadowBaseSurfaceHolder.posted + " frames");
		engine.onVisibilityChanged(false);

		// The wallpaper picker opens the settings screen named in res/xml/wallpaper.xml.
		Activity settings = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		View screen = settings.getWindow().getDecorView();
		Bitmap shown = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shown));
		write(shown, "target/settings.png");
	}

	private static void write(Bitmap bitmap, String file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Start: wrote " + file);
	}
}
