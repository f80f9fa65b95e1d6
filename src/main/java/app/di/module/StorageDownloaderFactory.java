/*
 * Chooses a StorageDownloader implementation from the device's Android version, wrapping a
 * DownloadService taken from the injected provider on each call.
 */
package app.di.module;

import android.os.Build;

import app.download.DownloadService;
import app.download.StorageDownloadService;
import app.download.StorageDownloadServiceV29;
import app.download.StorageDownloader;

import javax.inject.Provider;

public final class StorageDownloaderFactory implements Provider<StorageDownloader> {
  public final DownloadModule downloadModule;

  public final Provider<DownloadService> downloadServiceProvider;

  public StorageDownloaderFactory(DownloadModule downloadModule,
      Provider<DownloadService> downloadServiceProvider) {
    this.downloadModule = downloadModule;
    this.downloadServiceProvider = downloadServiceProvider;
  }

  @Override
  public StorageDownloader get() {
    DownloadService downloadService = downloadServiceProvider.get();
    // Devices on API 29 (Q) or higher get StorageDownloadServiceV29, while older ones get
    // StorageDownloadService, so a device on API 28 takes the second branch. Both branches receive
    // the same freshly obtained DownloadService.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
        new StorageDownloadServiceV29(downloadService) :
        new StorageDownloadService(downloadService);
  }
}
