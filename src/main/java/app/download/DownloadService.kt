/*
 * Streams an HTTP resource into a file or any output stream, reporting whole-number percent
 * progress to a callback. downloadToFile wraps the file in a TempFileOutputStream and hands it to
 * downloadToOutputStream, which copies on the IO dispatcher, stops early on cancellation and
 * reports 100 only if still active.
 */
package app.download

import kotlinx.coroutines.Dispatchers
import java.io.File
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class DownloadService(
) {
    suspend fun downloadToFile(
        url: String,
        file: File,
        progressCallback: (Int) -> Unit
    ) {
        TempFileOutputStream(file).use {
            downloadToOutputStream(
                url,
                it,
                progressCallback
            )
        }
    }

    suspend fun downloadToOutputStream(
        url: String,
        stream: OutputStream,
        progressCallback: (Int) -> Unit
    ) {
        // This first report runs on the caller's context; later ones come from the IO dispatcher
        // thread.
        progressCallback(0)
        withContext(Dispatchers.IO) {
            val connection = URL(url).openConnection() as HttpURLConnection

            val contentLength: Int = connection.contentLength
            connection.inputStream.use { input ->
                stream.use { output ->
                    val buffer = ByteArray(8192)
                    var bytesRead: Int = input.read(buffer)

                    var bytesCopied = 0
                    var lastPercentCopied = 0
                    // Checking isActive each pass lets cancellation end the copy between chunks; a
                    // read of -1 marks end of stream.
                    while (bytesRead > 0 && isActive) {
                        output.write(buffer, 0, bytesRead)
                        bytesCopied += bytesRead
                        bytesRead = input.read(buffer)
                        // Multiplying as Long keeps large byte counts from overflowing Int; e.g.
                        // 4096 of 10000 bytes gives 40.
                        val progress = (bytesCopied * 100L / contentLength).toInt()
                        // Only rising values are passed on, so each percent is reported at most
                        // once.
                        if (progress > lastPercentCopied) {
                            progressCallback(progress)
                            lastPercentCopied = progress
                        }
                    }
                }
            }

            if (isActive) {
                progressCallback(100)
            } else if (stream is TempFileOutputStream) {
                // Cancelled: drop the partially written file
                stream.file.delete()
            }
        }
    }
}
