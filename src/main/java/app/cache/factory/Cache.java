/*
 * Keeps a remote source and the seen-count DAO together as one value, which WallpaperViewModel
 * receives.
 */
package app.cache.factory;

import app.data.dao.SeenCountDao;

public final class Cache {
  public final RemoteSource remoteSource;

  public final SeenCountDao seenCountDao;

  public Cache(RemoteSource remoteSource, SeenCountDao seenCountDao) {
    this.remoteSource = remoteSource;
    this.seenCountDao = seenCountDao;
  }
}
