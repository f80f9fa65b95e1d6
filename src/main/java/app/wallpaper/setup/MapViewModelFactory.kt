/*
 * Provider that builds a fresh ViewModelFactory on every get, using the map returned by
 * mapProvider at that moment.
 */
package app.wallpaper.setup

import androidx.lifecycle.ViewModel
import javax.inject.Provider

class MapViewModelFactory(
    private val mapProvider: Provider<Map<Class<out ViewModel>, Provider<ViewModel>>>
) : Provider<ViewModelFactory> {
    override fun get() = ViewModelFactory(mapProvider.get())
}
