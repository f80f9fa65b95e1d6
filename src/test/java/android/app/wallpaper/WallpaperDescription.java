// Test-only stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
// its method signatures, and SDK 35 has none, so WallpaperManager cannot load without it.
package android.app.wallpaper;

/**
 * Needs no members; only the class name must resolve for loading.
 */
public final class WallpaperDescription {
}
