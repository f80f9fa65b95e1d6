/*
 * Downloads a URL into a WallApp folder under the shared Pictures directory and passes the
 * transfer and its progress reports to DownloadService. getSupportedTypes returns an empty array.
 */
package app.download

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Saves into the public Pictures folder below Android Q, where MediaStore has no relative paths.
 */
class StorageDownloadService(private val downloadService: DownloadService) : StorageDownloader {
    override fun getSupportedTypes(): Array<String> = emptyArray()

    override suspend fun download(
        context: Context,
        url: String,
        fileName: String,
        progressCallback: (Int) -> Unit
    ) {
        @Suppress("DEPRECATION")
        val directory = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "WallApp"
        )
        // The result of mkdirs is not checked, so an existing folder is simply reused.
        directory.mkdirs()
        downloadService.downloadToFile(url, File(directory, fileName), progressCallback)
    }
}
