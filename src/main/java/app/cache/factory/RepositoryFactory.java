/*
 * Builds a Repository from a WallpaperCache and a Firestore instance, pulling one of each from its
 * provider on every call.
 */
package app.cache.factory;

import app.cache.WallpaperCache;

import com.google.firebase.firestore.FirebaseFirestore;

import javax.inject.Provider;

public final class RepositoryFactory implements Provider<Repository> {
  public final Provider<WallpaperCache> wallpaperCacheProvider;

  public final Provider<FirebaseFirestore> firestoreProvider;

  public RepositoryFactory(Provider<WallpaperCache> wallpaperCacheProvider,
      Provider<FirebaseFirestore> firestoreProvider) {
    this.wallpaperCacheProvider = wallpaperCacheProvider;
    this.firestoreProvider = firestoreProvider;
  }

  @Override
  public Repository get() {
    // The Repository itself is new on each call, but the WallpaperCache provider it reads from may
    // hand back a shared instance when it is scoped.
    return new Repository(wallpaperCacheProvider.get(), firestoreProvider.get());
  }
}
