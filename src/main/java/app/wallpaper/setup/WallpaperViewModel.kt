/*
 * View model that only exposes the cache and repository it was built with.
 */
package app.wallpaper.setup

import androidx.lifecycle.ViewModel
import app.cache.factory.Cache
import app.cache.factory.Repository

class WallpaperViewModel(val cache: Cache, val repository: Repository) : ViewModel()
