/*
 * Downloads a wallpaper image and either sets it as the device wallpaper or saves it to storage,
 * reporting each stage through one LiveData of download states. applyPreviewWallpaper checks
 * storage permission, backs up the current wallpaper as a PNG, then hands off to applyWallpaper
 * with a label derived from the display metrics. applyWallpaper checks for a network, bumps an
 * applied counter in preferences, downloads into a cache temp file, passes it to WallpaperManager
 * and deletes it. isApplying reads the shared state, so a second apply is ignored while one is in
 * flight.
 */
package app.wallpaper.setup

import android.Manifest
import android.app.WallpaperManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.util.DisplayMetrics
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.content.getSystemService
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.domain.DownloadState
import app.domain.DownloadState.Failed
import app.domain.DownloadState.Finished
import app.domain.DownloadState.Idle
import app.domain.DownloadState.Progressing
import app.domain.Wallpaper
import app.download.DownloadService
import app.download.StorageDownloader
import app.wallpaper.preview.PreviewUtils
import app.wallpaper.core.utils.createCacheFile
import app.wallpaper.core.utils.ensureActive
import app.wallpaper.core.utils.preferences
import java.io.File
import java.io.IOException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class WallpaperSetupViewModel(
        val downloadService: DownloadService,
        val storageDownloadService: StorageDownloader
) : ViewModel() {
    /**
     * Moves through Progressing with a percent, Idle once the download ends but before the
     * wallpaper is set, then Finished or Failed; isApplying reads it, so the order of these posts
     * decides whether a new apply is accepted.
     */
    val previewState = MutableLiveData<DownloadState>()
    private var retryLimit = 2
    private var wallpaperFile: File? = null
    private val supportedTypes = storageDownloadService.supportedTypes

    suspend fun applyPreviewWallpaper(context: Context, wallpaper: Wallpaper) {
        // Without read permission the call posts Failed and makes no backup or download.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            previewState.postValue(Failed.INSTANCE)
            return
        }
        // Back up the current wallpaper before it gets replaced
        withContext(Dispatchers.IO) {
            // The fixed name in no-backup storage means each call overwrites the previous backup.
            val file = File(context.noBackupFilesDir, "wall-backup.png")
            val userWallpaper = context.getSystemService<WallpaperManager>()?.drawable!!
            // A BitmapDrawable already holds a bitmap and is saved as is; any other drawable is
            // rasterized with toBitmap first, and the two branches pass different third arguments
            // to saveBitmap.
            if (userWallpaper is BitmapDrawable) {
                PreviewUtils.saveBitmap(userWallpaper.bitmap, file, false)
            } else {
                PreviewUtils.saveBitmap(userWallpaper.toBitmap(), file, true)
            }
        }

        // The apply only starts if the coroutine is still active after the IO backup, and it
        // always targets location 0, the home screen.
        if (coroutineContext.isActive) {
            val metrics: DisplayMetrics = context.resources.displayMetrics
            applyWallpaper(context, wallpaper, PreviewUtils.metricsLabel(metrics), 0)
        } else {
            ensureActive()
        }
    }

    suspend fun applyWallpaper(context: Context, wallpaper: Wallpaper, rawPath: String, location: Int) {
        // Returns silently while a previous apply is downloading (Progressing) or downloaded but
        // not yet set (Idle).
        if (isApplying()) return

        val connectivityManager = context.getSystemService<ConnectivityManager>()
        // API 23 and up checks activeNetwork, older versions activeNetworkInfo; a missing
        // ConnectivityManager counts as no network.
        val hasNetwork = if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connectivityManager.activeNetwork != null
            } else {
                connectivityManager.activeNetworkInfo != null
            }
        } else false
        if (!hasNetwork) {
            // Unlike the other updates this sets the value directly, which LiveData only allows on
            // the main thread.
            previewState.value = Failed.INSTANCE
            return
        }

        // The counter is bumped before the download, so a failed download still counts.
        saveAppliedCounter(context)
        val wallpaperTemp = withContext(Dispatchers.IO) {
            // For wallpaper id 42 and rawPath "1080x1920" the prefix is "wall-42-1080x1920" with
            // suffix ".tmp".
            context.createCacheFile("wall-${wallpaper.id}-$rawPath", ".tmp")
        }

        wallpaperFile = wallpaperTemp
        try {
            // Each progress callback posts Progressing; an IOException posts Failed and returns
            // before the delete step.
            downloadService.downloadToFile(wallpaper.getImageUrl(rawPath), wallpaperFile!!) {
                previewState.postValue(Progressing(it))
            }
        } catch (e: IOException) {
            previewState.postValue(Failed.INSTANCE)
            return
        }
        previewState.postValue(Idle.INSTANCE)
        val file = wallpaperFile!!

        // Below API 24 setStream takes only the stream, so location is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            context.getSystemService<WallpaperManager>()!!.run {
                try {
                    file.inputStream().use { setStream(it) }
                    previewState.postValue(Finished.INSTANCE)
                } catch (e: IOException) {
                    e.printStackTrace()
                    previewState.postValue(Failed.INSTANCE)
                }
            }
        } else {
            // 0: home screen, 1: lock screen, 2: both
            val flag = when (location) {
                0 -> WallpaperManager.FLAG_SYSTEM
                1 -> WallpaperManager.FLAG_LOCK
                2 -> WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
                else -> throw IllegalArgumentException("Unknown location $location")
            }
            // Location 2 ORs both flags so one setStream call sets home and lock screen.
            context.getSystemService<WallpaperManager>()!!.run {
                try {
                    // A null crop hint uses the whole image; true allows the system to back it up.
                    file.inputStream().use { setStream(it, null, true, flag) }
                    previewState.postValue(Finished.INSTANCE)
                } catch (e: IOException) {
                    e.printStackTrace()
                    previewState.postValue(Failed.INSTANCE)
                }
            }
        }
        withContext(Dispatchers.IO) {
            // Runs after both the success and failure branches of setStream.
            wallpaperFile?.delete()
        }
    }

    suspend fun downloadToGallery(context: Context, wallpaper: Wallpaper, rawPath: String) {
        // Takes the text after the last dot, e.g. "full.jpg" gives "jpg"; a path without a dot
        // yields the whole rawPath.
        val extension = rawPath.split('.').last()
        try {
            previewState.value = Progressing(0)
            val url = wallpaper.getImageUrl(rawPath)
            // Saved as categoryId_id.extension, e.g. category 3, id 42 gives "3_42.jpg".
            storageDownloadService.download(context, url,
                    "${wallpaper.categoryId}_${wallpaper.id}.$extension"
            ) { progress: Int ->
                ensureActive()
                // A report of 100 is posted only while the state is still Progressing.
                if (progress == 100) {
                    if (previewState.value is Progressing) {
                        previewState.postValue(Progressing(progress))
                    }
                } else {
                    previewState.postValue(Progressing(progress))
                }
            }
            ensureActive()
            previewState.postValue(Finished.INSTANCE)
        } catch (e: IOException) {
            // Only IOException becomes Failed; other exceptions propagate to the caller.
            previewState.postValue(Failed.INSTANCE)
        }
    }

    private fun saveAppliedCounter(context: Context) {
        // Reads, increments and writes the counter, starting from 0 when absent, so the first
        // apply stores 1.
        context.preferences.edit {
            putInt("applied_wallpapers_counter",
                    context.preferences.getInt("applied_wallpapers_counter", 0) + 1)
        }
    }

    /**
     * Failed, Finished or a never-set (null) state all count as not applying.
     */
    fun isApplying(): Boolean = previewState.value is Progressing || previewState.value == Idle.INSTANCE
}
