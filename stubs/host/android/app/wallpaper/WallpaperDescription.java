/* Stand-in for an SDK 36 class that Robolectric's wallpaper shadow names, absent at sdk 35. */
package android.app.wallpaper;

public final class WallpaperDescription {
}
