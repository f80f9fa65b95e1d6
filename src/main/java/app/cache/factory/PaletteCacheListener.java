/*
 * Handles the result of asynchronous palette generation for one PaletteLoadTask, caching the
 * palette in that task's repository and then calling the task's optional callback.
 */
package app.cache.factory;

import androidx.palette.graphics.Palette;

import app.domain.Wallpaper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stores a generated palette in the repository cache and notifies the callback, if any.
 */
public final class PaletteCacheListener implements Palette.PaletteAsyncListener {
  public final Repository.PaletteLoadTask owner;

  @Override
  public final void onGenerated(Palette palette) {
    // A null palette means generation produced nothing: nothing is cached and the callback is not
    // called.
    if (palette != null) {
      Wallpaper wallpaper = owner.wallpaper;
      // The key joins category and wallpaper id, so categoryId "a" with id "b" is stored under
      // "wallpaper:a/b".
      owner.repository.cache.put(
          "wallpaper:" + wallpaper.categoryId + "/" + wallpaper.id, palette
      );
      Function1<? super Palette, Unit> callback = owner.callback;
      if (callback != null) {
        callback.invoke(palette);
      }
    }
  }

  public PaletteCacheListener(Repository.PaletteLoadTask owner) {
    this.owner = owner;
  }
}
