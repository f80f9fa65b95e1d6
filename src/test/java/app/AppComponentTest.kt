/*
 * Runs against the component that MainApplication builds under Robolectric. It checks that the
 * view-model factory serves the two registered models and rejects others, that WallpaperViewModels
 * get separate repositories over one shared WallpaperCache, and that the seen-count table keeps
 * one row per category.
 */
package app

import app.data.model.SeenWallpapersCount
import app.di.component.AppComponent
import app.di.component.AppComponentImpl
import app.wallpaper.setup.WallpaperSetupViewModel
import app.wallpaper.setup.WallpaperViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppComponentTest {
    /**
     * JUnit creates a new test instance for each test, after Robolectric has started the
     * Application, so Holder.instance is already set when this field is read.
     */
    private val factory = AppComponent.Holder.instance.viewModelFactory

    @Test
    fun applicationAssignsComponentWhoseFactoryBuildsKnownViewModels() {
        assertEquals(WallpaperSetupViewModel::class.java, factory.create(WallpaperSetupViewModel::class.java).javaClass)
        assertEquals(WallpaperViewModel::class.java, factory.create(WallpaperViewModel::class.java).javaClass)
        assertThrows(IllegalArgumentException::class.java) {
            factory.create(androidx.lifecycle.ViewModel::class.java)
        }
    }

    @Test
    fun wallpaperViewModelsShareOneWallpaperCache() {
        val first = factory.create(WallpaperViewModel::class.java)
        val second = factory.create(WallpaperViewModel::class.java)
        // Separate repositories show that Repository is built anew for each view model, while the
        // identical cache shows that WallpaperCache is shared.
        assertNotSame(first.repository, second.repository)
        assertSame(first.repository.cache, second.repository.cache)
    }

    @Test
    fun seenCountsAreStoredOncePerCategoryAndObserved() {
        // The cast reaches the DAO provider that the implementation class exposes.
        val dao = (AppComponent.Holder.instance as AppComponentImpl).seenCountDaoProvider.get()
        val rows = runBlocking {
            dao.insert(SeenWallpapersCount("nature", 1))
            dao.insert(SeenWallpapersCount("city", 4))
            // The second nature row uses the same primary key, so one nature row with 7 remains
            // and the table holds two rows in total.
            dao.insert(SeenWallpapersCount("nature", 7))
            // first() takes the flow's first emission, the table's current contents, and stops
            // collecting.
            dao.observeCounts().first()
        }
        assertEquals(
            setOf(SeenWallpapersCount("nature", 7), SeenWallpapersCount("city", 4)),
            rows.toSet()
        )
        // Comparing as sets would hide a duplicate row; the size check catches one.
        assertEquals(2, rows.size)
    }
}
