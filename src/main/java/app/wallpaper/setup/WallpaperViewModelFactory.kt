/*
 * Builds a WallpaperViewModel on every get; whether the Cache and Repository are shared between
 * view models is decided by their providers.
 */
package app.wallpaper.setup

import app.cache.factory.Cache
import app.cache.factory.Repository
import javax.inject.Provider

class WallpaperViewModelFactory(
    private val cacheProvider: Provider<Cache>,
    private val repositoryProvider: Provider<Repository>
) : Provider<WallpaperViewModel> {
    override fun get() = WallpaperViewModel(cacheProvider.get(), repositoryProvider.get())
}
