/*
 * Builds a Cache from a fresh RemoteSource and a SeenCountDao, each pulled from its own injected
 * provider on every call, so no Cache instance is reused.
 */
package app.cache.factory;

import app.data.dao.SeenCountDao;

import javax.inject.Provider;

public final class CacheFactory implements Provider<Cache> {
  public final Provider<RemoteSource> remoteSourceProvider;

  public final Provider<SeenCountDao> seenCountDaoProvider;

  public CacheFactory(Provider<RemoteSource> remoteSourceProvider,
      Provider<SeenCountDao> seenCountDaoProvider) {
    this.remoteSourceProvider = remoteSourceProvider;
    this.seenCountDaoProvider = seenCountDaoProvider;
  }

  @Override
  public Cache get() {
    // A new Cache is made per call, so any sharing depends on the providers passed in.
    return new Cache(remoteSourceProvider.get(), seenCountDaoProvider.get());
  }
}
