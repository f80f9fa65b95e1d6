/*
 * Robolectric tests drive WallpaperSetupViewModel through applying, previewing and saving a
 * wallpaper, with images fetched from a local ImageServer that serves a red PNG. Results are
 * checked through the shadowed WallpaperManager, preferences, cache and no-backup directories, a
 * recording media-store provider and files under Pictures. Each view-model call runs inside
 * runOnMain, and previewState is read afterwards. The last two tests call StorageDownloadService
 * and DownloadService directly, covering progress reporting and cleanup after cancellation.
 */
package app.wallpaper

import android.Manifest
import android.app.WallpaperManager
import android.content.ContentProvider
import android.content.ContentValues
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import app.ImageServer
import app.di.component.AppComponent
import app.domain.DownloadState
import app.domain.Wallpaper
import app.download.DownloadService
import app.download.StorageDownloadService
import app.png
import app.runOnMain
import app.solidBitmap
import app.wallpaper.core.utils.preferences
import app.wallpaper.setup.WallpaperSetupViewModel
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWallpaperManager

/**
 * The custom shadow lets the view-model code read the current wallpaper as a drawable, which the
 * preview test relies on for its blue backup.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperSetupViewModelTest.CurrentWallpaperShadow::class])
class WallpaperSetupViewModelTest {
    /** Robolectric's WallpaperManager has no current drawable: this one gives the home screen's bitmap. */
    @Implements(WallpaperManager::class)
    class CurrentWallpaperShadow : ShadowWallpaperManager() {
        /**
         * Returns null until a home-screen bitmap is set, so before any setBitmap call there is no
         * current wallpaper.
         */
        @Implementation
        protected fun getDrawable(): Drawable? =
            getBitmap(WallpaperManager.FLAG_SYSTEM)?.let { BitmapDrawable(null, it) }
    }

    /** The device's media store: records what is inserted and updated. */
    class MediaStoreProvider : ContentProvider() {
        /**
         * Each insert and update is stored as a fresh ContentValues copy, so later changes by the
         * caller cannot alter what the test asserts.
         */
        val inserted = mutableListOf<ContentValues>()
        val updated = mutableListOf<ContentValues>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            inserted += ContentValues(values)
            // Appending "1" yields the same URI that downloadToGallery registers its output stream
            // for, so bytes written to the inserted row land in `written`.
            return Uri.withAppendedPath(uri, "1")
        }
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?): Int {
            updated += ContentValues(values)
            // Reports exactly one row changed for every update.
            return 1
        }
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    }

    private val app = RuntimeEnvironment.getApplication()
    private val wallpaper = Wallpaper("42", "nature", null, null, null)
    private val wallpaperManager = WallpaperManager.getInstance(app)
    /**
     * The view model comes from the app component's factory rather than being constructed
     * directly.
     */
    private val viewModel = AppComponent.Holder.instance.viewModelFactory.create(WallpaperSetupViewModel::class.java)
    /**
     * The tests compare both decoded pixels and raw bytes against these solid-red PNG bytes.
     */
    private val served = png(Color.RED)

    init {
        ImageServer.files["/categories/nature/wallpapers/42/full.jpg"] = served
    }

    /**
     * The `!!` fails the test outright if no home-screen bitmap was ever set.
     */
    private fun homeScreen() = shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM)!!

    @Test
    fun applyingToBothScreensSetsTheServedImage() {

        // With a last argument of 2, the test expects both the home and lock bitmaps to be set.
        runOnMain { viewModel.applyWallpaper(app, wallpaper, "full.jpg", 2) }
        assertEquals(DownloadState.Finished.INSTANCE, viewModel.previewState.value)
        assertEquals(Color.RED, homeScreen().getPixel(0, 0))
        assertEquals(Color.RED, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_LOCK)!!.getPixel(0, 0))
        assertEquals(1, app.preferences.getInt("applied_wallpapers_counter", 0))
        // Any temporary "wall-" file that applying writes into cacheDir must be gone afterwards.
        assertEquals(emptyList<String>(), app.cacheDir.list()!!.filter { it.startsWith("wall-") })
    }

    @Test
    fun applyingFailsWithoutNetworkOrWhenTheDownloadFails() {
        // "missing.jpg" is not registered on ImageServer, so the download fails.
        runOnMain { viewModel.applyWallpaper(app, wallpaper, "missing.jpg", 0) }
        assertEquals(DownloadState.Failed.INSTANCE, viewModel.previewState.value)

        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Once the active network is cleared, the call fails even though full.jpg is served, and
        // the home bitmap stays null.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        runOnMain { viewModel.applyWallpaper(app, wallpaper, "full.jpg", 0) }
        assertEquals(DownloadState.Failed.INSTANCE, viewModel.previewState.value)
        assertEquals(null, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun previewNeedsStoragePermissionAndBacksUpTheCurrentWallpaperFirst() {
        // Fails because READ_EXTERNAL_STORAGE has not been granted yet.
        runOnMain { viewModel.applyPreviewWallpaper(app, wallpaper) }
        assertEquals(DownloadState.Failed.INSTANCE, viewModel.previewState.value)

        wallpaperManager.setBitmap(solidBitmap(Color.BLUE))
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val metrics = app.resources.displayMetrics
        // The preview requests a screen-sized image, so a 1080x1920 display would fetch
        // ".../42/1080x1920".
        ImageServer.files["/categories/nature/wallpapers/42/${metrics.widthPixels}x${metrics.heightPixels}"] = served
        runOnMain { viewModel.applyPreviewWallpaper(app, wallpaper) }
        // The blue wallpaper set earlier must be saved as wall-backup.png before the red preview
        // replaces it.
        val backup = BitmapFactory.decodeFile(File(app.noBackupFilesDir, "wall-backup.png").path)
        assertEquals(Color.BLUE, backup.getPixel(0, 0))
        assertEquals(Color.RED, homeScreen().getPixel(0, 0))
        assertEquals(DownloadState.Finished.INSTANCE, viewModel.previewState.value)
    }

    @Test
    fun downloadToGalleryInsertsIntoTheMediaStore() {
        val media = Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        val written = ByteArrayOutputStream()
        // The "external_primary" volume URI must match the collection the view model inserts into.
        val collection = MediaStore.Images.Media.getContentUri("external_primary")
        shadowOf(app.contentResolver).registerOutputStream(Uri.withAppendedPath(collection, "1"), written)
        runOnMain { viewModel.downloadToGallery(app, wallpaper, "full.jpg") }
        assertEquals(DownloadState.Finished.INSTANCE, viewModel.previewState.value)
        val values = media.inserted.single()
        assertEquals("nature_42.jpg", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertEquals("image/jpeg", values.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertEquals("Pictures/WallApp", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        // After the bytes are written, the row is updated once to clear IS_PENDING.
        assertEquals(0, media.updated.single().getAsInteger(MediaStore.MediaColumns.IS_PENDING))
        assertArrayEquals(served, written.toByteArray())
    }

    @Test
    fun storageDownloadServiceWritesIntoPictures() {
        runBlocking {
            StorageDownloadService(DownloadService()).download(app, ImageServer.url("/categories/nature/wallpapers/42/full.jpg"), "nature_42.jpg") {}
        }
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WallApp/nature_42.jpg")
        assertArrayEquals(served, saved.readBytes())
    }

    @Test
    fun downloadServiceReportsProgressAndDeletesACancelledFile() {
        // 200,000 patterned bytes are large enough to produce several progress callbacks.
        ImageServer.files["/big"] = ByteArray(200_000) { it.toByte() }
        val progress = Collections.synchronizedList(mutableListOf<Int>())
        val file = File(app.cacheDir, "big")
        runBlocking { DownloadService().downloadToFile(ImageServer.url("/big"), file) { progress += it } }
        assertEquals(0, progress.first())
        assertEquals(100, progress.last())
        assertTrue(progress.size > 3)
        // Progress must never go down.
        assertEquals(progress.sorted(), progress)
        assertEquals(200_000L, file.length())

        lateinit var job: Job
        // The LAZY start means the body only runs on join, after `job` has been assigned, so the
        // callback can safely cancel it.
        job = CoroutineScope(Dispatchers.Default).launch(start = CoroutineStart.LAZY) {
            // Cancels on the first intermediate percentage, which is partway through the download.
            DownloadService().downloadToFile(ImageServer.url("/big"), file) { if (it in 1..99) job.cancel() }
        }
        runBlocking { job.join() }
        // The partly written file, which is the same path as the earlier full download, must be
        // deleted after cancellation.
        assertFalse(file.exists())
    }
}
