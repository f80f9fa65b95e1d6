/*
 * Checks the palette path from Repository.loadPalette through PaletteCacheListener: a generated
 * palette reaches both the cache and the callback, and a null palette reaches neither.
 */
package app.cache

import android.graphics.Color
import android.os.Looper
import androidx.palette.graphics.Palette
import app.cache.factory.PaletteCacheListener
import app.cache.factory.Repository
import app.di.component.AppComponent
import app.domain.Wallpaper
import app.solidBitmap
import app.wallpaper.setup.WallpaperViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaletteCacheTest {
    /**
     * The repository comes from a WallpaperViewModel built by the component, so it uses the shared
     * cache.
     */
    private val repository = AppComponent.Holder.instance.viewModelFactory
        .create(WallpaperViewModel::class.java).repository
    private val wallpaper = Wallpaper("42", "nature", null, null, null)

    @Test
    fun generatedPaletteReachesCacheAndCallback() {
        var delivered: Palette? = null
        repository.loadPalette(wallpaper, solidBitmap(Color.rgb(200, 40, 40))) { delivered = it }
        val deadline = System.currentTimeMillis() + 10_000
        // The result reaches the test through the main looper, so this loop idles it every 5 ms,
        // for up to 10 s, until the callback has run.
        while (delivered == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // assertSame shows that the cache holds the very object that was passed to the callback.
        assertSame(delivered, repository.cache.getPalette(wallpaper))
        // An 8x8 bitmap of one colour yields a single swatch, so the dominant colour equals that
        // colour exactly.
        assertEquals(Color.rgb(200, 40, 40), delivered!!.getDominantColor(0))
    }

    @Test
    fun nullPaletteIsDropped() {
        var called = false
        // The listener is called directly so that null can be passed to it.
        PaletteCacheListener(Repository.PaletteLoadTask(repository, wallpaper) { called = true }).onGenerated(null)
        assertNull(repository.cache.getPalette(wallpaper))
        assertFalse(called)
    }
}
