package app.wallpaper.setup

import app.download.DownloadService
import app.download.DownloadService2
import javax.inject.Provider

class WallpaperSetupViewModelFactory(
    private val downloadServiceProvider: Provider<DownloadService>,
    private val storageDownloadServiceProvider: Provider<DownloadService2>
) : Provider<WallpaperSetupViewModel> {
    override fun get() =
        WallpaperSetupViewModel(downloadServiceProvider.get(), storageDownloadServiceProvider.get())
}
