/*
 * Holds Palette objects in a size-bounded LRU cache keyed by a wallpaper's category and id, and
 * registers the new cache with ColorUtilsKt when it is built.
 */
package app.cache;

import android.util.LruCache;

import app.domain.Wallpaper;
import app.wallpaper.core.utils.ColorUtilsKt;

import androidx.palette.graphics.Palette;

import kotlin.jvm.internal.Intrinsics;

public final class WallpaperCache extends LruCache<String, Palette> {

    /**
     * LruCache's default size of one per entry is kept, so capacity is the most palettes held
     * before the least recently used is evicted.
     */
    public WallpaperCache(int capacity) {
        super(capacity);
        ColorUtilsKt.registerCache(this);
    }

    public final Palette getPalette(Wallpaper wallpaper) {
        Intrinsics.checkNotNullParameter(wallpaper, "wallpaper");
        // For categoryId "nature" and id "42" the key is "wallpaper:nature/42"; a miss returns
        // null because create is not overridden.
        return get("wallpaper:" + wallpaper.categoryId + '/' + wallpaper.id);
    }
}
