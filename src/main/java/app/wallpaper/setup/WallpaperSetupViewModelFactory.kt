/*
 * Builds a new WallpaperSetupViewModel on every get, taking a download service and a storage
 * downloader from their providers each time.
 */
package app.wallpaper.setup

import app.download.DownloadService
import app.download.StorageDownloader
import javax.inject.Provider

class WallpaperSetupViewModelFactory(
    private val downloadServiceProvider: Provider<DownloadService>,
    private val storageDownloadServiceProvider: Provider<StorageDownloader>
) : Provider<WallpaperSetupViewModel> {
    override fun get() =
        WallpaperSetupViewModel(downloadServiceProvider.get(), storageDownloadServiceProvider.get())
}
