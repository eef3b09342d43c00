// Stand-in (stubs/): the stories API server of com.fentavio.storyly, which can't be had.
package com.fentavio.storyly.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the stories API of com.fentavio.storyly (the real server can't be had).
 *
 * Serves, on 127.0.0.1 at a free port ([baseUrl]), the stories JSON published for each token:
 * `POST /stories/{token}` is the live API (the body is the client's payload, kept in [payloads]),
 * `GET /cached/{token}` its cached copy. An unknown token gets 404, another method 405.
 * Point the library at it with ApiUrls.apiBaseUrl = baseUrl.
 */
class StoriesApiServer : AutoCloseable {
    private val storiesByToken = ConcurrentHashMap<String, String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** "METHOD /path" of every request answered, in order. */
    val requests: MutableList<String> = CopyOnWriteArrayList()
    val payloads: MutableList<String> = CopyOnWriteArrayList()

    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    /** From now on [token] gets [storiesJson]. */
    fun publish(token: String, storiesJson: String) {
        storiesByToken[token] = storiesJson
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        requests.add("${exchange.requestMethod} $path")
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val parts = path.trim('/').split('/')
        val method = when (parts.firstOrNull()) {
            "stories" -> "POST"
            "cached" -> "GET"
            else -> return reply(exchange, 404, """{"error":"no such endpoint"}""")
        }
        if (exchange.requestMethod != method) return reply(exchange, 405, """{"error":"use $method"}""")
        if (method == "POST") payloads.add(body)
        val stories = storiesByToken[parts.getOrNull(1)] ?: return reply(exchange, 404, """{"error":"unknown token"}""")
        reply(exchange, 200, stories)
    }

    private fun reply(exchange: HttpExchange, status: Int, json: String) {
        val bytes = json.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    override fun close() {
        server.stop(0)
    }
}
