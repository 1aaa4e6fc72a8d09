// Stands in for the app's backend server: a local OkHttp MockWebServer whose dispatcher computes
// every answer from the request and the data it ships (data.json), with no canned answers.
package backend

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.net.InetAddress
import java.net.URLDecoder
import java.util.zip.GZIPInputStream
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.buffer
import okio.source

/**
 * The server. Routes come from [Routes.all]; answers use the app's envelope
 * {"code":0,"message":"ok","data":…}. State (accounts made, shelf changes…) lives in [data] while
 * it runs.
 */
class BackendServer(val data: BackendData = BackendData.load()) {
    private val server = MockWebServer()
    private val routes = ArrayList<Route>()

    init {
        Routes.all.forEach { it.install(this) }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(BackendRequest(request))
        }
    }

    /** The base URL the app's base-URL setting takes, ending in "/". */
    val url: String get() = server.url("/").toString()

    fun start(port: Int = 0): BackendServer = apply { server.start(InetAddress.getByName("127.0.0.1"), port) }

    fun shutdown() = server.shutdown()

    /** Adds a handler for [method] on [pattern]; "{name}" segments are read with pathParam(name). */
    fun route(method: String, pattern: String, handler: (BackendRequest) -> MockResponse) {
        routes += Route(method, pattern.trim('/').split('/'), handler)
    }

    private fun answer(request: BackendRequest): MockResponse {
        val segments = request.path.trim('/').split('/')
        for (route in routes) {
            if (route.method != request.method || route.segments.size != segments.size) continue
            val params = HashMap<String, String>()
            val matches = route.segments.indices.all { i ->
                val s = route.segments[i]
                if (s.startsWith("{")) { params[s.trim('{', '}')] = segments[i]; true } else s == segments[i]
            }
            if (matches) {
                request.pathParams = params
                return try {
                    route.handler(request)
                } catch (e: Exception) {
                    MockResponse().setResponseCode(500).setBody(e.toString())
                }
            }
        }
        return MockResponse().setResponseCode(404).setBody("no route for ${request.method} ${request.path}")
    }

    private class Route(val method: String, val segments: List<String>, val handler: (BackendRequest) -> MockResponse)

    companion object {
        val moshi: Moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

        fun json(value: Any?): String = moshi.adapter(Any::class.java).serializeNulls().toJson(value)

        /** A success answer carrying [data]. */
        fun ok(data: Any?): MockResponse = MockResponse()
            .setHeader("Content-Type", "application/json; charset=utf-8")
            .setBody(json(mapOf("code" to 0, "message" to "ok", "data" to data)))

        /** A refusal in the envelope (HTTP 200, the backend's own [code] and [message]). */
        fun fail(code: Int, message: String): MockResponse = MockResponse()
            .setHeader("Content-Type", "application/json; charset=utf-8")
            .setBody(json(mapOf("code" to code, "message" to message, "data" to null)))
    }
}

/** A request as the handlers read it: path, query, form or JSON fields (gzip bodies unpacked). */
class BackendRequest(val recorded: RecordedRequest) {
    val method: String = recorded.method.orEmpty()
    val path: String = recorded.requestUrl?.encodedPath ?: "/"
    val query: Map<String, String> = recorded.requestUrl?.let { u -> u.queryParameterNames.associateWith { u.queryParameter(it).orEmpty() } }.orEmpty()
    var pathParams: Map<String, String> = emptyMap()
        internal set

    val body: String by lazy {
        val raw = recorded.body.clone()
        if (recorded.getHeader("Content-Encoding") == "gzip") GZIPInputStream(raw.inputStream()).source().buffer().readUtf8()
        else raw.readUtf8()
    }

    /** Form fields, or the top-level fields of a JSON object body. */
    val fields: Map<String, Any?> by lazy {
        val type = recorded.getHeader("Content-Type").orEmpty()
        when {
            body.isEmpty() -> emptyMap()
            type.startsWith("application/x-www-form-urlencoded") -> body.split('&').filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
            type.startsWith("application/json") ->
                @Suppress("UNCHECKED_CAST")
                (BackendServer.moshi.adapter(Any::class.java).fromJson(body) as? Map<String, Any?>).orEmpty()
            else -> emptyMap()
        }
    }

    fun pathParam(name: String): String = pathParams[name].orEmpty()

    /** A parameter from the query, else the body; null when absent. */
    fun param(name: String): String? = query[name] ?: fields[name]?.let { if (it is Double && it % 1.0 == 0.0) it.toLong().toString() else it.toString() }
}
