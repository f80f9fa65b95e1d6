/*
 * Wires every factory into a single dependency graph, building each provider in the constructor
 * from the ones created before it. The shared database, wallpaper cache and view-model factory are
 * wrapped so they are created once and then reused. Every other provider builds a fresh object on
 * each request. View models are looked up by class in a two-entry map that feeds
 * MapViewModelFactory. Callers obtain the graph through Builder, which must receive a
 * ContextHolder before build is called.
 */
package app.di.component;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import app.cache.WallpaperCache;
import app.cache.factory.Cache;
import app.cache.factory.CacheFactory;
import app.cache.factory.Repository;
import app.cache.factory.RepositoryFactory;
import app.cache.factory.RemoteSource;
import app.cache.factory.RemoteSourceFactory;
import app.data.dao.SeenCountDao;
import app.di.module.CacheModule;
import app.di.module.ContextFactory;
import app.di.module.ContextHolder;
import app.di.module.DatabaseFactory;
import app.di.module.DatabaseModule;
import app.di.module.DownloadModule;
import app.di.module.FirebaseModule;
import app.di.module.FirestoreFactory;
import app.di.module.SeenCountDaoFactory;
import app.di.module.StorageDownloaderFactory;
import app.di.module.WallpaperCacheFactory;
import app.download.DownloadServiceProvider;
import app.download.StorageDownloader;
import app.wallpaper.setup.MapViewModelFactory;
import app.wallpaper.setup.ViewModelFactory;
import app.wallpaper.setup.WallpaperSetupViewModel;
import app.wallpaper.setup.WallpaperSetupViewModelFactory;
import app.wallpaper.setup.WallpaperViewModel;
import app.wallpaper.setup.WallpaperViewModelFactory;

import com.google.firebase.firestore.FirebaseFirestore;
import com.simonesestito.wallapp.backend.androidservice.PreviewService;
import com.simonesestito.wallapp.backend.db.AppDatabase;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.SingleCheck;

import java.util.Map;

import javax.inject.Provider;

public final class AppComponentImpl implements AppComponent {
  public final FirebaseModule firebaseModule;

  public final DatabaseModule databaseModule;

  public Provider<FirebaseFirestore> firestoreProvider;

  public Provider<RemoteSource> remoteSourceProvider;

  public Provider<Context> contextProvider;

  public Provider<AppDatabase> appDatabaseProvider;

  public Provider<SeenCountDao> seenCountDaoProvider;

  public Provider<Cache> cacheProvider;

  public Provider<WallpaperCache> wallpaperCacheProvider;

  public Provider<Repository> repositoryProvider;

  public Provider<WallpaperViewModel> viewModelProvider;

  public Provider<StorageDownloader> storageDownloaderProvider;

  public Provider<WallpaperSetupViewModel> downloadViewModelProvider;

  public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelFactoryMap;

  public Provider<ViewModelFactory> viewModelFactoryProvider;

  public AppComponentImpl(FirebaseModule firebaseModule,
      CacheModule cacheModule, DatabaseModule databaseModule,
      ContextHolder contextHolder, DownloadModule downloadModule, Builder builder) {
    this.firebaseModule = firebaseModule;
    this.databaseModule = databaseModule;
    // Assignment order matters because each factory captures the provider fields already set, and
    // a provider read before it is assigned would still be null.
    this.firestoreProvider = new FirestoreFactory(firebaseModule);
    this.remoteSourceProvider = new RemoteSourceFactory(firestoreProvider);
    this.contextProvider = new ContextFactory(contextHolder);
    // DoubleCheck caches the first database built and returns it on later calls, so the Room
    // database is opened only once even though DatabaseFactory builds a new one on every get.
    this.appDatabaseProvider = DoubleCheck.provider(new DatabaseFactory(databaseModule, contextProvider));
    // This is not cached, so every SeenCountDao request asks the single shared database for its
    // dao again.
    this.seenCountDaoProvider = new SeenCountDaoFactory(databaseModule, appDatabaseProvider);
    this.cacheProvider = new CacheFactory(remoteSourceProvider, seenCountDaoProvider);
    // The DoubleCheck wrapper makes Repository instances and PreviewService share one
    // WallpaperCache.
    this.wallpaperCacheProvider = DoubleCheck.provider(new WallpaperCacheFactory(cacheModule));
    this.repositoryProvider = new RepositoryFactory(wallpaperCacheProvider, firestoreProvider);
    // Each WallpaperViewModel gets a new Cache and a new Repository, because neither provider is
    // scoped.
    this.viewModelProvider = new WallpaperViewModelFactory(cacheProvider, repositoryProvider);
    this.storageDownloaderProvider = new StorageDownloaderFactory(downloadModule, DownloadServiceProvider.INSTANCE);
    // The same stateless DownloadServiceProvider feeds both this view model and the storage
    // downloader, and each of them receives a separate DownloadService.
    this.downloadViewModelProvider =
        new WallpaperSetupViewModelFactory(DownloadServiceProvider.INSTANCE, storageDownloaderProvider);
    // The raw Provider casts let providers of concrete view-model types fit the map's
    // Provider<ViewModel> value type, and the builder size of 2 matches the two entries.
    this.viewModelFactoryMap =
        MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2)
            .put(WallpaperViewModel.class, (Provider) viewModelProvider)
            .put(WallpaperSetupViewModel.class, (Provider) downloadViewModelProvider)
            .build();
    // SingleCheck caches the factory after the first get but does not synchronize, so concurrent
    // first calls could each build one.
    this.viewModelFactoryProvider =
        SingleCheck.provider(new MapViewModelFactory(viewModelFactoryMap));
  }

  @Override
  public ViewModelFactory getViewModelFactory() {
    return viewModelFactoryProvider.get();
  }

  @Override
  public void inject(PreviewService previewService) {
    // The service receives the same scoped WallpaperCache that repositories use, so palettes
    // cached by either side are visible to both.
    previewService.paletteCache = wallpaperCacheProvider.get();
  }

  public static final class Builder {
    public ContextHolder contextHolder;

    public Builder contextHolder(ContextHolder contextHolder) {
      this.contextHolder = contextHolder;
      return this;
    }

    /**
     * If contextHolder was never set, the holder stays null and the first request for a Context
     * fails when the database is first built.
     */
    public AppComponent build() {
      return new AppComponentImpl(new FirebaseModule(), new CacheModule(), new DatabaseModule(),
          contextHolder, new DownloadModule(), this);
    }
  }
}
