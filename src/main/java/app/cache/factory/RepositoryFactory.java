package app.cache.factory;

import app.cache.WallpaperCache;

import com.google.firebase.firestore.FirebaseFirestore;

import javax.inject.Provider;

public final class RepositoryFactory implements Provider<Repository> {
  public final Provider<WallpaperCache> cacheConfigProvider;

  public final Provider<FirebaseFirestore> firestoreProvider;

  public RepositoryFactory(Provider<WallpaperCache> cacheConfigProvider,
      Provider<FirebaseFirestore> firestoreProvider) {
    this.cacheConfigProvider = cacheConfigProvider;
    this.firestoreProvider = firestoreProvider;
  }

  @Override
  public Repository get() {
    // Each call builds a new Repository, but the WallpaperCache is shared because the component
    // wraps its provider in DoubleCheck.
    return new Repository(cacheConfigProvider.get(), firestoreProvider.get());
  }
}
