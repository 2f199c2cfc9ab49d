/*
 * Stand-in for the EvneNex backend (stubs/): a small HTTP server on this machine, built on the
 * JDK's com.sun.net.httpserver and Gson, serving only the endpoints the app calls, in the shapes
 * the app's network and utils response classes parse. The SMS gateway and the AI models are not rebuilt:
 * a sent code is printed to this server's log, and the image endpoints answer with pictures made
 * from the uploaded ones. Tests and the start run it in-process.
 */
package com.evnenex.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.time.LocalDate
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO
import kotlin.random.Random

object StubApiServer {
    private val gson = Gson()
    private var server: HttpServer? = null

    /** The last code sent to each phone: what the SMS would have carried. */
    val sentCodes = ConcurrentHashMap<String, String>()

    /** Paths that answer HTTP 503 for now, as a backend that is down. */
    val downPaths: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Paths that answer this raw JSON for now, as a backend that sends bad data. */
    val rawReplies = ConcurrentHashMap<String, String>()

    /** Starts the server once on a free local port and points the app's two base URLs at it. */
    @Synchronized
    fun ensureStarted(): String {
        server?.let { return "http://127.0.0.1:${it.address.port}/" }
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/api/v1/send-sms-code") { ex -> answer(ex) { sendSmsCode(it) } }
        s.createContext("/api/v1/verify-sms-code") { ex -> answer(ex) { verifySmsCode(it) } }
        s.createContext("/api/v1/extract-clothing") { ex -> answer(ex) { reencode(it) } }
        s.createContext("/api/v1/person-segmentation") { ex -> answer(ex) { reencode(it) } }
        s.createContext("/api/v1/virtual-tryon") { ex -> answer(ex) { tryOn(it) } }
        s.createContext("/api/v1/wuxing-daily-advice") { ex -> dailyAdvice(ex) }
        s.start()
        server = s
        val url = "http://127.0.0.1:${s.address.port}/"
        System.setProperty("evnenex.api.url", url)
        System.setProperty("evnenex.wuxing.url", url.trimEnd('/'))
        println("[stub] API server on $url")
        return url
    }

    private fun answer(ex: HttpExchange, handle: (JsonObject) -> Map<String, Any?>) {
        if (ex.requestURI.path in downPaths) return send(ex, 503, failure("service unavailable"))
        val body = gson.fromJson(ex.requestBody.reader(Charsets.UTF_8).readText(), JsonObject::class.java) ?: JsonObject()
        send(ex, 200, handle(body))
    }

    private fun send(ex: HttpExchange, status: Int, reply: Any) {
        val bytes = gson.toJson(reply).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun failure(message: String) = mapOf("success" to false, "message" to message)

    private fun sendSmsCode(body: JsonObject): Map<String, Any?> {
        val phone = body.get("phone")?.asString.orEmpty().trim()
        if (phone.isEmpty()) return failure("手机号不能为空")
        val code = "%06d".format(Random.nextInt(1_000_000))
        sentCodes[phone] = code
        println("[stub] SMS to $phone: 验证码 $code")
        return mapOf("success" to true, "message" to "验证码已发送")
    }

    private fun verifySmsCode(body: JsonObject): Map<String, Any?> {
        val phone = body.get("phone")?.asString.orEmpty().trim()
        val code = body.get("code")?.asString.orEmpty().trim()
        if (sentCodes[phone] == null || sentCodes[phone] != code) return failure("验证码错误或已过期")
        sentCodes.remove(phone)
        return mapOf("success" to true, "data" to mapOf("token" to UUID.randomUUID().toString(), "phone" to phone))
    }

    private fun decode(base64: String?): BufferedImage? =
        try { base64?.let { ImageIO.read(ByteArrayInputStream(Base64.getMimeDecoder().decode(it))) } } catch (e: Exception) { null }

    private fun png(image: BufferedImage): String {
        val out = ByteArrayOutputStream()
        ImageIO.write(image, "png", out)
        return Base64.getEncoder().encodeToString(out.toByteArray())
    }

    private fun result(image: BufferedImage) = mapOf("success" to true, "data" to mapOf("resultImageBase64" to png(image)))

    /** Extraction and segmentation: the uploaded picture, re-encoded as PNG. */
    private fun reencode(body: JsonObject): Map<String, Any?> {
        val image = decode(body.get("imageBase64")?.asString) ?: return failure("图片无法解码")
        return result(image)
    }

    /** Try-on: the model picture with the first clothing picture drawn over its middle. */
    private fun tryOn(body: JsonObject): Map<String, Any?> {
        val model = decode(body.get("imageBase64")?.asString) ?: return failure("模特图片无法解码")
        val clothingBase64 = body.get("clothingImageBase64")?.takeIf { it.isJsonPrimitive }?.asString
            ?: body.getAsJsonArray("clothingImagesBase64")?.firstOrNull()?.asString
        val clothing = decode(clothingBase64) ?: return failure("衣服图片无法解码")
        val out = BufferedImage(model.width, model.height, BufferedImage.TYPE_INT_ARGB)
        val g = out.createGraphics()
        g.drawImage(model, 0, 0, null)
        g.drawImage(clothing, model.width / 4, model.height / 4, model.width / 2, model.height / 2, null)
        g.dispose()
        return result(out)
    }

    private val elements = listOf("金", "水", "木", "火", "土") // each generates the next
    private val colours = mapOf(
        "金" to listOf("白色", "银色"), "水" to listOf("黑色", "深蓝色"), "木" to listOf("绿色", "青色"),
        "火" to listOf("红色", "紫色"), "土" to listOf("黄色", "咖色")
    )

    /** The day's element cycles through the generating order, one step a day. */
    private fun dailyAdvice(ex: HttpExchange) {
        if (ex.requestURI.path in downPaths) return send(ex, 503, failure("service unavailable"))
        rawReplies[ex.requestURI.path]?.let { return send(ex, 200, gson.fromJson(it, JsonObject::class.java)) }
        val dateText = ex.requestURI.query.orEmpty().split('&').firstOrNull { it.startsWith("date=") }?.substringAfter('=')
        val date = try { LocalDate.parse(dateText) } catch (e: Exception) { return send(ex, 400, failure("日期格式错误")) }
        val i = Math.floorMod(date.toEpochDay(), 5L).toInt()
        val dominant = elements[i]
        val mother = elements[(i + 4) % 5]   // generates the dominant element
        val child = elements[(i + 1) % 5]    // the dominant element generates it
        val restrainer = elements[(i + 3) % 5] // restrains the dominant element
        val restrained = elements[(i + 2) % 5] // the dominant element restrains it
        fun group(title: String, names: List<String>, principle: String, meaning: String, scenes: List<String>?, suggestion: String?) =
            mapOf("title" to title, "colors" to names.flatMap { colours.getValue(it) }, "principle" to principle,
                "meaning" to meaning, "scenes" to scenes, "suggestion" to suggestion)
        val data = mapOf(
            "dateInfo" to date.toString(),
            "dominantElement" to dominant,
            "description" to "今日${dominant}旺，宜${mother}生${dominant}，忌${restrainer}克${dominant}",
            "greatLuckColors" to group("大吉色", listOf(mother), "${mother}生${dominant}", "贵人相助", listOf("会议", "面试"), null),
            "goodLuckColors" to group("次吉色", listOf(dominant), "与${dominant}同属", "行事顺利", listOf("日常办公"), null),
            "neutralColors" to group("平色", listOf(restrained), "${dominant}克${restrained}", "付出有收获", listOf("学习"), null),
            "avoidColors" to group("忌色", listOf(child, restrainer).distinct(), "${restrainer}克${dominant}", "运势受压", null, "避免大面积使用")
        )
        send(ex, 200, mapOf("success" to true, "data" to data))
    }
}
