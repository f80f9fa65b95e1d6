package app

import android.graphics.Bitmap
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/**
 * A local HTTP server on 127.0.0.1 serving the bytes put in [files] by path. Every https URL of
 * the image host that the code names is routed to it, so that host is never called.
 */
object ImageServer {
    val files = ConcurrentHashMap<String, ByteArray>()

    /**
     * Port 0 takes any free port; the port actually used is read from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = files[exchange.requestURI.path]
            if (body == null) {
                exchange.sendResponseHeaders(404, -1)
            } else {
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            }
            // Closing ends the exchange; length -1 sends the 404 with no body.
            exchange.close()
        }
        start()
    }

    init {
        // The factory can be set only once per JVM; a second call throws Error.
        URL.setURLStreamHandlerFactory { protocol ->
            if (protocol != "https") null else object : URLStreamHandler() {
                override fun openConnection(u: URL): URLConnection {
                    // Any other https host fails here, so no test reaches the network.
                    if (u.host != "images.example") throw IOException("not routed: $u")
                    // u.file keeps the path and query while the scheme, host and port change.
                    return URL("http", "127.0.0.1", server.address.port, u.file).openConnection()
                }
            }
        }
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"
}

fun solidBitmap(color: Int): Bitmap =
    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

fun png(color: Int): ByteArray =
    ByteArrayOutputStream().also { solidBitmap(color).compress(Bitmap.CompressFormat.PNG, 100, it) }
        .toByteArray()

/** Runs [block] on the main dispatcher, as the app's screens do, idling the main looper until it ends. */
fun <T> runOnMain(block: suspend CoroutineScope.() -> T): T {
    val result = MainScope().async(block = block)
    val deadline = System.currentTimeMillis() + 10_000
    // Polls instead of blocking, because the coroutine only progresses while the main looper is
    // idled.
    while (!result.isCompleted) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    // Already complete, so runBlocking only returns the value or rethrows its exception.
    return runBlocking { result.await() }
}
