// Stand-in for the app's API server, which can't be had here: a small server on the JDK's HTTP
// server that keeps each network's tasks, users, announcements and uploaded files in memory and
// serves the routes of the app's Retrofit services. Users and announcements come from a JSON file:
// {"caller": "<user eid>", "networks": {"<eid>": {"users": [...], "announcements": [...]}}}.
// It serves one signed-in account, the caller, who writes the tasks it creates.
package apistandin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class ApiStandIn(data: String) {
    class Network(json: JsonObject) {
        val users: Map<String, JsonObject> = json.objects("users").associateBy { it["eid"].asString }
        val announcements: List<JsonObject> = json.objects("announcements")
        val tasks = LinkedHashMap<String, JsonObject>()
        val files = HashMap<String, JsonObject>()
        val fileBytes = HashMap<String, ByteArray>()
    }

    private val json = JsonParser.parseString(data).asJsonObject
    private val caller = json["caller"].asString
    val networks = json["networks"].asJsonObject.entrySet().associate { (eid, n) -> eid to Network(n.asJsonObject) }

    /** Starts serving on 127.0.0.1 at port, 0 for a free one. */
    fun start(port: Int): HttpServer =
        HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange -> exchange.use { respond(it) } }
            start()
        }

    private fun respond(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/')
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val network = networks[path.getOrNull(1)]?.takeIf { path[0] == "networks" }
        val body = exchange.requestBody.readBytes()
        val (status, answer) = synchronized(this) {
            if (network == null) NOT_FOUND else route(exchange, network, path.drop(2), query, body)
        }
        val bytes = answer?.toString()?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun route(
        exchange: HttpExchange,
        network: Network,
        path: List<String>,
        query: Map<String, String>,
        body: ByteArray,
    ): Pair<Int, JsonElement?> {
        val method = exchange.requestMethod
        val id = path.getOrNull(1)
        return when {
            method == "POST" && path == listOf("messages") -> {
                val request = JsonParser.parseString(String(body)).asJsonObject
                val task = JsonObject().apply {
                    addProperty("eid", UUID.randomUUID().toString())
                    addProperty("type", request["messageType"].asString)
                    add("taskType", request["taskType"])
                    addProperty("isCompleted", false)
                    add("author", network.users[caller])
                    add("recipients", request.eids("recipients").map { network.users[it] ?: return NOT_FOUND }.toJsonArray())
                }
                network.tasks[task["eid"].asString] = network.edit(task, request) ?: return NOT_FOUND
                201 to task
            }
            path.size == 2 && path[0] == "messages" -> {
                val task = network.tasks[id] ?: return NOT_FOUND
                when (method) {
                    "GET" -> 200 to task
                    "PUT" -> network.edit(task, JsonParser.parseString(String(body)).asJsonObject)?.let { 200 to it } ?: NOT_FOUND
                    "DELETE" -> 204 to null.also { network.tasks.remove(id) }
                    else -> NOT_FOUND
                }
            }
            method == "GET" && path == listOf("tasks") -> 200 to JsonObject().apply {
                add("messages", network.tasks.values.filter { task ->
                    val recipients = task.objects("recipients").map { it["eid"].asString }
                    query["assignee"]?.let { it in recipients } ?: (task["author"]?.asJsonObject?.get("eid")?.asString == query["author"] &&
                        query["excludedRecipient"] !in recipients)
                }.toJsonArray())
            }
            method == "GET" && path.size == 2 && path[0] == "users" -> network.users[id]?.let { 200 to it } ?: NOT_FOUND
            method == "GET" && path == listOf("announcements") -> {
                val page = network.announcements.drop(query.getValue("offset").toInt()).take(query.getValue("limit").toInt())
                200 to JsonObject().apply { add("embedded", JsonObject().apply { add("announcements", page.toJsonArray()) }) }
            }
            method == "POST" && path == listOf("attachments") -> {
                val eid = UUID.randomUUID().toString()
                val file = JsonObject().apply {
                    addProperty("eid", eid)
                    addProperty("name", query.getValue("name"))
                    addProperty("mimeType", exchange.requestHeaders.getFirst("Content-Type"))
                    addProperty("size", body.size)
                    addProperty("fileUrl", "http://${exchange.requestHeaders.getFirst("Host")}${exchange.requestURI.path}/$eid")
                }
                network.files[eid] = file
                network.fileBytes[eid] = body
                201 to file
            }
            else -> NOT_FOUND
        }
    }

    /** Sets the task's title, due date and attachments from a create or update request. */
    private fun Network.edit(task: JsonObject, request: JsonObject): JsonObject? {
        val attachments = request.eids("attachments").map { files[it] ?: return null }
        task.add("title", request["title"])
        task.add("dueDate", request["dueDate"])
        task.add("attachments", attachments.toJsonArray())
        return task
    }

    private companion object {
        val NOT_FOUND = 404 to null

        fun JsonObject.objects(name: String): List<JsonObject> = get(name)?.asJsonArray?.map { it.asJsonObject }.orEmpty()

        fun JsonObject.eids(name: String) = objects(name).map { it["eid"].asString }

        fun List<JsonElement>.toJsonArray() = JsonArray().also { array -> forEach(array::add) }
    }
}

/** Arguments: the port, then the data file. */
fun main(args: Array<String>) {
    val server = ApiStandIn(File(args[1]).readText()).start(args[0].toInt())
    println("API stand-in serving http://127.0.0.1:${server.address.port}/")
}
