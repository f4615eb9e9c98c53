// Stand-in for the wallpaper API server, which can't be reached here. It answers ApiInterface's
// calls (getFrameHeader, getFrameBody, getScreenItems, user_api/44) from its own data file,
// stub-api-data.json, and serves the images that data names as plain placeholders: one solid
// shape each, its colour taken from the image's name. The HTTP work is okhttp3's MockWebServer.
package stubapi

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.normelia.hd.android.wallpapersmaker.di.NetworkModule
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import javax.imageio.ImageIO
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class StubApiServer : Dispatcher() {
    private val server = MockWebServer()
    private lateinit var data: JsonObject

    /** The form fields of every API call received, in order, each with its path under "path". */
    val calls = mutableListOf<Map<String, String>>()

    /**
     * Starts on 127.0.0.1 and points the app's requests at it (NetworkModule's setting).
     */
    fun start(): StubApiServer {
        server.dispatcher = this
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val base = server.url("/").toString()
        val text = javaClass.getResourceAsStream("/stub-api-data.json")!!.reader().readText()
        data = JsonParser().parse(text.replace("{base}", base)).asJsonObject
        System.setProperty(NetworkModule.API_SERVER_PROPERTY, base)
        return this
    }

    fun stop() {
        System.clearProperty(NetworkModule.API_SERVER_PROPERTY)
        server.shutdown()
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.encodedPath
        if (path.startsWith("/img/")) return image(path.removePrefix("/img/"))
        val form = formFields(request)
        synchronized(calls) { calls.add(form + ("path" to path)) }
        return when {
            path.endsWith("/getFrameHeader") -> json(window(data.getAsJsonArray("categories"), form))
            path.endsWith("/getFrameBody") -> json(window(wallpapersOf(form["cat_id"]), form))
            path.endsWith("/getScreenItems") -> json(JsonObject().apply { add("data", screenRows(form)) })
            path.contains("/user_api/") -> {
                val user = path.substringAfterLast('/')
                val text = data.getAsJsonObject("sponsored").get(user)?.asString
                if (text == null) MockResponse().setResponseCode(404)
                else MockResponse().setHeader("Content-Type", "text/html; charset=UTF-8").setBody(text)
            }
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun wallpapersOf(categoryId: String?) = JsonArray().apply {
        data.getAsJsonArray("wallpapers").filter { it.asJsonObject.get("cat_id").asString == categoryId }
            .forEach { add(it) }
    }

    /** One row per category the screen names, its images being that category's wallpapers. */
    private fun screenRows(form: Map<String, String>): JsonArray {
        val rows = JsonArray()
        val ids = data.getAsJsonObject("screens").getAsJsonArray(form["screen"]) ?: JsonArray()
        for (id in ids) {
            val category = data.getAsJsonArray("categories").map { it.asJsonObject }
                .first { it.get("id").asInt == id.asInt }
            rows.add(JsonObject().apply {
                addProperty("id", id.asInt)
                addProperty("title", category.get("title").asString)
                add("imagelist", window(wallpapersOf(id.asString), form))
            })
        }
        return window(rows, form)
    }

    /** The part of a list from form field index, at most limit long. */
    private fun window(list: JsonArray, form: Map<String, String>): JsonArray {
        val index = form["index"]?.toIntOrNull() ?: 0
        val limit = form["limit"]?.toIntOrNull() ?: list.size()
        return JsonArray().apply { list.drop(index).take(limit).forEach { add(it) } }
    }

    private fun json(body: Any) = MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())

    /** Parses a multipart/form-data body into its fields. */
    private fun formFields(request: RecordedRequest): Map<String, String> {
        val boundary = request.getHeader("Content-Type")?.substringAfter("boundary=", "")
        if (boundary.isNullOrEmpty()) return emptyMap()
        return request.body.readUtf8().split("--$boundary").mapNotNull { part ->
            val name = Regex("name=\"([^\"]*)\"").find(part)?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        }.toMap()
    }

    private fun image(name: String): MockResponse {
        val colour = Color.getHSBColor((name.hashCode() and 0xffff) / 65535f, 0.7f, 0.9f)
        val image = BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = colour.darker().darker()
            fillRect(0, 0, 90, 160)
            color = colour
            fillOval(15, 50, 60, 60)
            dispose()
        }
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }
        return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png.toByteArray()))
    }
}
