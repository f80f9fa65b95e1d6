/*
 * Saves a downloaded image into the shared Pictures/WallApp folder through MediaStore. download
 * inserts a pending entry whose MIME type comes from the file extension, streams the URL into it
 * with DownloadService, then clears the pending flag so the image becomes visible; on any
 * exception the entry is deleted and the error rethrown.
 */
package app.download

import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import java.io.File

class StorageDownloadServiceV29(private val downloadService: DownloadService) : StorageDownloader {
    override fun getSupportedTypes(): Array<String> = emptyArray()

    override suspend fun download(
        context: Context,
        url: String,
        fileName: String,
        progressCallback: (Int) -> Unit
    ) {
        fun getMimeType(
            ext: String
        ): String {
            return when (ext) {
                "jpg" -> "image/jpeg"
                "jpeg" -> "image/jpeg"
                "png" -> "image/png"
                else -> "image/*"
            }
        }

        val fileType = fileName.lowercase()
            .split('.')
            .last()

        val contentValues = ContentValues(4).apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(fileType))
            val relativePath = Environment.DIRECTORY_PICTURES + File.separator + "WallApp"
            put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
            // A pending entry stays hidden from other apps while its bytes are still being
            // written.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        val resolver = context.contentResolver
        val collectionPath = MediaStore.Images.Media.getContentUri("external_primary")
        val uri = resolver.insert(collectionPath, contentValues)!!
        val outputStream =
            context.contentResolver.openOutputStream(uri)!!
        try {
            outputStream.use { stream ->
                downloadService.downloadToOutputStream(url, stream, progressCallback)
            }
        } catch (e: Exception) {
            // A failed or cancelled download leaves no pending entry behind
            resolver.delete(uri, null, null)
            // Rethrowing lets the caller see the failure after cleanup.
            throw e
        }


        // Only the flag is sent in the update, so the other columns keep their inserted values.
        contentValues.run {
            clear()
            put(MediaStore.MediaColumns.IS_PENDING, 0)
            resolver.update(uri, contentValues, null, null)
        }
        contentValues.clear()
    }
}
