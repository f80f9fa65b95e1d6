/*
 * Creates the WallpaperCache with a fixed constructor argument of 100. The module field is held
 * but never read.
 */
package app.di.module;

import app.cache.WallpaperCache;

import javax.inject.Provider;

public final class WallpaperCacheFactory implements Provider<WallpaperCache> {
  public final CacheModule cacheModule;

  public WallpaperCacheFactory(CacheModule cacheModule) {
    this.cacheModule = cacheModule;
  }

  @Override
  public WallpaperCache get() {
    // A new cache is built on each call, so sharing relies on the component's DoubleCheck wrapper.
    return new WallpaperCache(100);
  }
}
