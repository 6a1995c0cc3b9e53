package renbelio.sexy.liveshow;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Host stand-in, not app code: Robolectric 4.18.1's own WallpaperManager shadow does not load on
 * SDK 35, so this one takes its place and keeps the bitmap that is set as the wallpaper.
 */
@Implements(WallpaperManager.class)
public class ShadowHostWallpaperManager {
	static Bitmap wallpaper;

	@Implementation
	protected void setBitmap(Bitmap bitmap) {
		wallpaper = bitmap;
	}

	@Resetter
	public static void reset() {
		wallpaper = null;
	}
}
