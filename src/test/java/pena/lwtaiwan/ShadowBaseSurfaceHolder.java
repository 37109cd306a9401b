package pena.lwtaiwan;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the wallpaper window's surface, the host's part: the engine's SurfaceHolder locks a
 * Canvas over the bitmap in surface, and each frame it posts is counted.
 */
@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
public class ShadowBaseSurfaceHolder {
	static Bitmap surface;
	static int posted;

	@Implementation
	protected Canvas lockCanvas() {
		return surface == null ? null : new Canvas(surface);
	}

	@Implementation
	protected void unlockCanvasAndPost(Canvas canvas) {
		posted++;
	}
}
