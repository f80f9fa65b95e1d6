/*
 * Drives PreviewService under Robolectric. Each test starts the service with an optional wallpaper
 * extra and an optional cached palette, then checks the overlay window, button clicks, the
 * restored wallpaper and the result broadcasts. Results arrive through LocalBroadcastManager on
 * preview_window_result and are stored as ints; the assertions expect 1 when the wallpaper is kept
 * and 2 when the preview is cancelled.
 */
package app.wallpaper

import android.app.Service
import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Insets
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.WindowInsets
import androidx.appcompat.widget.AppCompatTextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.palette.graphics.Palette
import app.domain.Wallpaper
import app.solidBitmap
import app.wallpaper.preview.PreviewUtils
import com.simonesestito.wallapp.R
import com.simonesestito.wallapp.backend.androidservice.PreviewService
import com.simonesestito.wallapp.ui.activity.MainActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class PreviewServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val wallpaper = Wallpaper("42", "nature", null, null, null)
    private val results = mutableListOf<Int>()

    /**
     * The receiver is registered before the service starts, so it cannot miss a broadcast sent
     * during the test.
     */
    private fun start(withWallpaper: Boolean = true, palette: Palette? = null): PreviewService {
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                results += intent.getIntExtra("preview_result_extra", 0)
            }
        }, IntentFilter("preview_window_result"))
        val intent = Intent(app, PreviewService::class.java)
        if (withWallpaper) intent.putExtra("wallpaper_preview", wallpaper)
        // create runs onCreate, and with it injection, so paletteCache exists and can be seeded
        // before startCommand builds the window.
        val controller = Robolectric.buildService(PreviewService::class.java, intent).create()
        // The key is 'wallpaper:' followed by the wallpaper's path nature/42; the colour
        // assertions show that the service finds the palette under this key.
        palette?.let { controller.get().paletteCache.put("wallpaper:nature/42", it) }
        // Passes no flags and start id 1.
        return controller.startCommand(0, 1).get()
    }

    private fun windows(service: PreviewService) =
        Shadow.extract<ShadowWindowManagerImpl>(service.windowManager).views

    private fun <T : View> PreviewService.find(id: Int): T = previewView!!.findViewById<T>(id)!!

    private fun click(service: PreviewService, id: Int) {
        service.find<View>(id).performClick()
        // Idling runs the coroutine launched on the main scope, so the broadcast and the stop have
        // happened before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun windowTakesTheCachedPaletteColourWithReadableContent() {
        // A single yellow swatch makes yellow the dominant colour; yellow's luminance of about
        // 0.93 counts as light, so the title text is black.
        val light = start(palette = Palette.from(listOf(Palette.Swatch(Color.YELLOW, 10))))
        assertEquals(listOf(light.previewView), windows(light))
        val root = light.find<View>(R.id.previewFloatingWindowRoot)
        assertEquals(Color.YELLOW, (root.background as ColorDrawable).color)
        val title = light.find<AppCompatTextView>(R.id.previewModeBannerTitle)
        assertEquals(Color.BLACK, title.currentTextColor)
        light.onDestroy()

        // Blue's luminance of about 0.07 counts as dark, so the title text turns white.
        val dark = start(palette = Palette.from(listOf(Palette.Swatch(Color.BLUE, 10))))
        val darkTitle = dark.find<AppCompatTextView>(R.id.previewModeBannerTitle)
        assertEquals(Color.WHITE, darkTitle.currentTextColor)
    }

    @Test
    fun positiveButtonReportsSuccessOpensMainActivityAndStops() {
        val service = start()
        click(service, R.id.previewModeButtonPositive)
        assertEquals(listOf(1), results)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun negativeButtonRestoresTheSavedWallpaperAndReportsCancel() {
        // Writes the backup file that onPreviewCanceled reads; it is green so the restore can be
        // seen.
        PreviewUtils.saveBitmap(solidBitmap(Color.GREEN), File(app.noBackupFilesDir, "wall-backup.png"), true)
        val service = start()
        click(service, R.id.previewModeButtonNegative)
        // Robolectric's WallpaperManager shadow keeps the image received by setStream as the
        // system wallpaper.
        val restored = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)!!
        assertEquals(Color.GREEN, restored.getPixel(0, 0))
        assertEquals(listOf(2), results)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun repeatedInsetsPadTheWindowOnce() {
        val view = start().previewView!!
        val top = view.paddingTop
        val insets = WindowInsets.Builder().setStableInsets(Insets.of(0, 24, 0, 0)).build()
        // Two dispatches of a 24-px top inset add 24 only once, so the padding does not keep
        // growing.
        repeat(2) { view.dispatchApplyWindowInsets(insets) }
        assertEquals(top + 24, view.paddingTop)
    }

    @Test
    fun restartWithoutAnIntentStopsWithNoWindow() {
        // onStartCommand is called directly with a null intent instead of going through
        // startCommand.
        val service = Robolectric.buildService(PreviewService::class.java).create().get()
        // START_NOT_STICKY tells the system not to recreate the service after it is killed.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1))
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertNull(service.previewView)
        assertEquals(emptyList<View>(), windows(service))
    }
}
