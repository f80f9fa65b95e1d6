/*
 * Finds the provider registered for the requested class and returns whatever that provider gives,
 * a new or a shared instance.
 */
package app.wallpaper.setup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * Builds each view model through the provider mapped to its class.
 */
class ViewModelFactory(
    private val providers: Map<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The lookup uses the exact class, so ViewModel itself or any class not in the map throws,
        // as AppComponentTest checks.
        val provider = providers[modelClass]
            ?: throw IllegalArgumentException("Unknown view model class $modelClass")
        // The unchecked cast holds only if the map pairs each class with a provider of that same
        // class.
        return provider.get() as T
    }
}
