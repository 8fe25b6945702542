/*
 * fetch builds a GET for the URL, runs HttpUtil.execute on Dispatchers.IO and closes the response
 * when done. It returns the whole body in an okio Buffer, which is empty when there is no body. An
 * IOException becomes a NetworkError that keeps its cause; other exceptions pass through.
 */
package pellevan.saykit.core

import kotlin.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.Request
import okio.Buffer
import pellevan.saykit.util.NetworkError

/**
 * GET requests off the main thread; a failure or an error status throws NetworkError.
 */
class HttpClient {
    suspend fun fetch(url: HttpUrl, timeout: Duration): Buffer = withContext(Dispatchers.IO) {
        val response = try {
            // The timeout is truncated to whole seconds: 1.9 s gives 1, and 500 ms gives 0.
            HttpUtil.execute(Request.Builder().url(url).get().build(), timeout.inWholeSeconds.toInt())
        } catch (e: java.io.IOException) {
            throw NetworkError(e.message ?: "request failed", e)
        }
        response.use {
            if (!it.isSuccessful) throw NetworkError("HTTP ${it.code}")
            Buffer().write(it.body?.bytes() ?: ByteArray(0))
        }
    }
}
