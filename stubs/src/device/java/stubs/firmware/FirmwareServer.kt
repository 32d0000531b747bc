// Stand-in for the firmware server: serves app/get/update and app/get/otaList on 127.0.0.1 from a firmware list JSON file.
package stubs.firmware

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

object FirmwareServer {
    private var server: HttpServer? = null

    /** Starts on an ephemeral port, points "tws.baseUrl" at it and returns the port. */
    fun start(listFile: File): Int {
        stop()
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Newest entry for the requested chip type (data null when there is none).
        s.createContext("/cs-cloud/app/get/update") { ex ->
            handle(ex) {
                val body = JsonParser.parseString(ex.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject
                val chip = body.get("chipmodel")?.takeIf { it.isJsonPrimitive }?.asString
                entries(listFile).filter { it.get("chipmodel")?.asString == chip }
                    .maxByOrNull { it.get("version").asInt }
            }
        }
        s.createContext("/cs-cloud/app/get/otaList") { ex ->
            handle(ex) { JsonArray().apply { entries(listFile).forEach { add(it) } } }
        }
        s.start()
        server = s
        System.setProperty("tws.baseUrl", "http://127.0.0.1:${s.address.port}/cs-cloud/")
        return s.address.port
    }

    /** Stops the server; "tws.baseUrl" stays set, so later calls fail fast (connection refused). */
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun entries(listFile: File): List<JsonObject> =
        JsonParser.parseString(listFile.readText()).asJsonArray.map { it.asJsonObject }

    private fun handle(ex: HttpExchange, data: () -> JsonElement?) {
        try {
            if (ex.requestMethod != "POST") {
                ex.sendResponseHeaders(405, -1)
                return
            }
            val reply = JsonObject().apply {
                addProperty("code", 200)
                addProperty("message", "success")
                add("data", data())
            }
            val bytes = reply.toString().toByteArray(Charsets.UTF_8)
            ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.write(bytes)
        } finally {
            ex.close()
        }
    }
}
