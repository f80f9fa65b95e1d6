/*
 * Joins the wallpaper cache with Firestore and turns a wallpaper's bitmap into a colour palette.
 * loadPalette starts palette generation and hands the listener a PaletteLoadTask that carries this
 * repository, the wallpaper and the caller's callback, so the listener can store the palette in
 * the cache and then deliver it.
 */
package app.cache.factory;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

import app.cache.WallpaperCache;
import app.domain.Wallpaper;

import com.google.firebase.firestore.FirebaseFirestore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class Repository {
  public final WallpaperCache cache;

  public final FirebaseFirestore firestore;

  public Repository(WallpaperCache cache, FirebaseFirestore firestore) {
    this.cache = cache;
    this.firestore = firestore;
  }

  /**
   * Generates the wallpaper's palette from its bitmap in the background; PaletteCacheListener
   * caches it and calls the callback.
   */
  public final void loadPalette(Wallpaper wallpaper, Bitmap bitmap,
      Function1<? super Palette, Unit> callback) {
    // Returns before any palette exists, so callers must not read the cache right after this call;
    // the tests idle the main looper until the callback runs.
    Palette.from(bitmap).generate(new PaletteCacheListener(new PaletteLoadTask(this, wallpaper, callback)));
  }

  /**
   * Holds only the three values the listener needs and has no logic; PaletteCacheListener reads
   * the fields directly.
   */
  public static final class PaletteLoadTask {
    public final Repository repository;

    public final Wallpaper wallpaper;

    public final Function1<? super Palette, Unit> callback;

    public PaletteLoadTask(Repository repository, Wallpaper wallpaper,
        Function1<? super Palette, Unit> callback) {
      this.repository = repository;
      this.wallpaper = wallpaper;
      this.callback = callback;
    }
  }
}
