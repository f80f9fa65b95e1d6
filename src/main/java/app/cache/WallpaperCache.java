package app.cache;

import android.util.LruCache;

import app.domain.Wallpaper;
import app.util.ColorUtilsKt;

import e.s.a.b_2;

import i.o.c.Intrinsics;

public final class WallpaperCache extends LruCache<String, b_2> {

    public WallpaperCache(int capacity) {
        super(capacity);
        ColorUtilsKt.registerCache(this);
    }

    public final b_2 getWallpaper(Wallpaper wallpaper) {
        Intrinsics.e(wallpaper, "wallpaper");
        // The key is "wallpaper:" + categoryId + '/' + id. For example, category "c1" with id "42"
        // gives "wallpaper:c1/42".
        return get("wallpaper:" + wallpaper.categoryId + '/' + wallpaper.id);
    }
}
