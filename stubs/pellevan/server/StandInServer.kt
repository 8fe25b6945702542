// Stand-in for the SDK's own servers (events, config, config migration, attribution, in-app
// verify, live ping), run on this machine. It stores and prints what it receives and serves the
// config from a JSON file. The verify endpoint is a billing service: it answers unpaid unless its
// caller sets `paid`.
package pellevan.server

import com.aayushatharva.brotli4j.Brotli4jLoader
import com.aayushatharva.brotli4j.encoder.Encoder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPOutputStream

/**
 * Endpoints, by path: POST /events/{appKey} (a JSON array of events), GET /config/{appKey}
 * (the config file as JSON, or with v=2 its sections as gzip/brotli blocks unless the request
 * already has the file's hash), POST /live/migrate, POST /live/attribution, POST /iap/verify/{appKey},
 * GET /live/ping (the "live" section of the config file).
 */
class StandInServer(val configFile: File, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val events: MutableList<JsonObject> = CopyOnWriteArrayList()
    val requests: MutableList<String> = CopyOnWriteArrayList()
    private val sources = ConcurrentHashMap<String, String>()
    @Volatile var paid = false

    val url: String get() = "http://${server.address.address.hostAddress}:${server.address.port}"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        if (!path.startsWith("/events/")) {
            requests += "${exchange.requestURI} $body"
            println("[server] ${exchange.requestMethod} ${exchange.requestURI} $body")
        }
        val config by lazy { JsonParser.parseString(configFile.readText()).asJsonObject }
        val answer: ByteArray? = when {
            path.startsWith("/events/") -> {
                JsonParser.parseString(body).asJsonArray.forEach {
                    events += it.asJsonObject
                    println("[events] $it")
                }
                "{}".toByteArray()
            }
            path.startsWith("/config/") && query["v"] == "2" -> configBlocks(config, query["hash"])
            path.startsWith("/config/") -> configFile.readBytes()
            path == "/live/migrate" -> {
                val source = JsonParser.parseString(body).asJsonObject.get("source").asString
                val changed = sources.put(query["idfv"].orEmpty(), source) != source
                """{"reloadConfig":${if (changed) 1 else 0}}""".toByteArray()
            }
            path == "/live/attribution" -> """{"success":1}""".toByteArray()
            path.startsWith("/iap/verify/") -> """{"success":$paid}""".toByteArray()
            path == "/live/ping" -> (config.get("live") ?: JsonObject()).toString().toByteArray()
            else -> null
        }
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, answer?.size?.toLong() ?: -1)
        answer?.let { exchange.responseBody.write(it) }
    }

    /**
     * One block per section, alternating gzip and brotli; no blocks when the client's hash is
     * current.
     */
    private fun configBlocks(config: JsonObject, hash: String?): ByteArray {
        val current = config.getAsJsonObject("runtime")?.get("hash")?.asString
        val sections = if (hash == current) emptyList() else config.entrySet().filter { it.key != "live" }
        return blocks(sections.mapIndexed { i, (key, value) ->
            val text = JsonObject().apply { add(key, value) }.toString().toByteArray()
            if (i % 2 == 0) 1 to gzip(text) else 2 to brotli(text)
        })
    }

    companion object {
        /** [count]{[compression 1=gzip, 2=brotli][length][compressed JSON]}, big-endian ints. */
        fun blocks(blocks: List<Pair<Int, ByteArray>>): ByteArray = ByteArrayOutputStream().also { out ->
            DataOutputStream(out).use { data ->
                data.writeInt(blocks.size)
                blocks.forEach { (compression, bytes) -> data.writeInt(compression); data.writeInt(bytes.size); data.write(bytes) }
            }
        }.toByteArray()

        fun gzip(bytes: ByteArray) = ByteArrayOutputStream().also { GZIPOutputStream(it).use { gz -> gz.write(bytes) } }.toByteArray()

        fun brotli(bytes: ByteArray): ByteArray {
            Brotli4jLoader.ensureAvailability()
            return Encoder.compress(bytes)
        }
    }
}

/**
 * Starts the stand-in: `[config file] [port]`, by default stubs/server-config.json on port 8080.
 */
fun main(args: Array<String>) {
    val server = StandInServer(File(args.getOrElse(0) { "stubs/server-config.json" }), args.getOrElse(1) { "8080" }.toInt()).start()
    println("[server] listening on ${server.url}; run the SDK with -Dsaykit.server=${server.url}")
}
