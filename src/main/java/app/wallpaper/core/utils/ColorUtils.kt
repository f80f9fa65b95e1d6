/*
 * Top-level helpers that do not depend on each other; only registerCache keeps state, in one
 * file-level slot that each call overwrites.
 */
package app.wallpaper.core.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.LruCache
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.ensureActive as ensureScopeActive

private var registeredCache: LruCache<*, *>? = null

fun getLogTag(any: Any): String = any.javaClass.simpleName

/**
 * Luminance runs from 0 to 1 and anything above 0.5 counts as light. For example, pure yellow is
 * about 0.93 (light) and pure blue about 0.07 (dark).
 */
fun isLightColor(color: Int): Boolean = ColorUtils.calculateLuminance(color) > 0.5

fun registerCache(cache: LruCache<*, *>) {
    registeredCache = cache
}

/**
 * createTempFile puts a unique random part between prefix and suffix, and throws
 * IllegalArgumentException when the prefix is shorter than three characters.
 */
fun Context.createCacheFile(prefix: String, suffix: String): File =
    File.createTempFile(prefix, suffix, cacheDir)

/**
 * Throws CancellationException once viewModelScope is cancelled, for example after onCleared, so
 * long work can stop between steps.
 */
fun ViewModel.ensureActive() = viewModelScope.ensureScopeActive()

@Suppress("DEPRECATION")
val Context.preferences: SharedPreferences
    get() = PreferenceManager.getDefaultSharedPreferences(this)
