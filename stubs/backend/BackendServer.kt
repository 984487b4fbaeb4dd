package stubs.backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.CRC32
import java.util.zip.Deflater

/**
 * In-memory replacement of the app's backend (the endpoints of api.AppApi, api.VideoApi and api.MessageApi).
 *
 * Every answer uses the app's envelope {"code":1,"msg":"...","data":...} (code 1 = success) except the few
 * endpoints the interfaces declare without BaseResp. State lives in memory, seeded from stubs/backend/seed.json;
 * what a POST stores, a later GET returns. The session is the `token` header (issued by the login endpoints).
 * Also serves PUT/GET /cos/<path> (bytes), GET /h5/<page> (small HTML), GET /static/start.png and the generated QR
 * pictures (GET /xwl_ht/public/qrcode/<n>.png).
 */
class BackendServer {

    private class Fail(val code: Int, message: String) : RuntimeException(message)
    private class HttpStatus(val status: Int, message: String) : RuntimeException(message)
    private class Raw(val value: Any?)
    private class Ok(val msg: String, val data: Any?)

    private class Req(
        val method: String,
        val path: String,
        val query: Map<String, String>,
        val form: Map<String, String>,
        val json: JsonObject?,
        val body: ByteArray,
        val contentType: String,
        val token: String?
    ) {
        fun opt(name: String): String? {
            val v = form[name] ?: query[name] ?: json?.get(name)?.takeIf { !it.isJsonNull }?.let {
                if (it.isJsonPrimitive) it.asString else it.toString()
            }
            return v?.takeIf { it.isNotEmpty() && it != "null" }
        }

        fun str(name: String): String = opt(name) ?: throw Fail(0, "缺少参数 $name (missing parameter)")
        fun long(name: String): Long = str(name).toDoubleOrNull()?.toLong() ?: throw Fail(0, "参数 $name 无效 (bad parameter)")
        fun int(name: String): Int = long(name).toInt()
        fun optLong(name: String): Long? = opt(name)?.toDoubleOrNull()?.toLong()
        fun optInt(name: String): Int? = optLong(name)?.toInt()
    }

    private val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val random = Random()
    private val ids = AtomicLong(100000)
    private val lock = Any()
    private var server: HttpServer? = null

    var port: Int = 0
        private set
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    // ---- state ----
    private val tables = HashMap<String, MutableList<JsonObject>>()
    private val sessions = HashMap<String, Long>()          // token -> user id
    private val codes = HashMap<String, String>()           // phone -> last code issued
    private val cos = HashMap<String, Pair<String, ByteArray>>()
    private var extra = JsonObject()                         // seed objects that are not tables (assignment credits...)

    private fun t(name: String): MutableList<JsonObject> = tables.getOrPut(name) { ArrayList() }

    fun start(port: Int = 0): BackendServer {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        this.port = s.address.port
        seed()
        s.createContext("/") { ex -> handle(ex) }
        s.start()
        server = s
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The last login/bind code issued for [phone] (tests read it instead of an SMS). */
    fun lastCodeFor(phone: String): String? = synchronized(lock) { codes[phone] }

    /**
     * Approves the VIP of user [userId] for a year, as a paid application would be (no HTTP route does this: the app
     * cannot pay here). For tests only; the seed holds no approved VIP.
     */
    fun approveVip(userId: Long): Unit = synchronized(lock) {
        val a = t("vip_applies").firstOrNull { it.l("user_id") == userId }
            ?: obj("id" to newId(), "user_id" to userId, "order_sn" to newId(), "add_time" to now(), "price" to extra.s("vip_price")).also { t("vip_applies").add(it) }
        a.put("status", 1).put("pass_time", now()).put("validityTime", Calendar.getInstance().apply { add(Calendar.YEAR, 1) }.timeInMillis / 1000)
    }

    // ---------------------------------------------------------------- seed

    private fun seed() {
        val text = findSeed().replace("\${BASE}", baseUrl.trimEnd('/'))
        val root = JsonParser.parseString(text).asJsonObject
        synchronized(lock) {
            tables.clear(); sessions.clear(); codes.clear(); cos.clear()
            for ((k, v) in root.entrySet()) {
                if (v.isJsonArray && v.asJsonArray.all { it.isJsonObject }) {
                    tables[k] = v.asJsonArray.map { it.asJsonObject }.toMutableList()
                }
            }
            extra = root.getAsJsonObject("extra") ?: JsonObject()
            for (u in t("users")) {
                val tk = u.s("token")
                if (tk.isNotEmpty()) sessions[tk] = u.l("id")
            }
            cos["/static/start.png"] = "image/png" to png(360, 640, 0x3F7FBF)
            cos["/cos/seed/avatar.png"] = "image/png" to png(48, 48, 0xE0A040)
            cos["/cos/seed/cover.png"] = "image/png" to png(96, 54, 0x40A060)
            cos["/cos/seed/video.mp4"] = "video/mp4" to ByteArray(0)
        }
    }

    private fun findSeed(): String {
        val candidates = listOf("stubs/backend/seed.json", "../stubs/backend/seed.json", "../../stubs/backend/seed.json")
        for (c in candidates) {
            val f = File(c)
            if (f.isFile) return f.readText()
        }
        val cl = BackendServer::class.java.classLoader
        for (r in listOf("seed.json", "stubs/backend/seed.json")) {
            cl.getResourceAsStream(r)?.use { return it.readBytes().toString(Charsets.UTF_8) }
        }
        throw IllegalStateException("seed.json not found (looked in ${candidates.joinToString()} and the class path)")
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private fun handle(ex: HttpExchange) {
        try {
            val uri = ex.requestURI
            val path = uri.rawPath.trimStart('/').let { URLDecoder.decode(it, "UTF-8") }
            val body = ex.requestBody.readBytes()
            val method = ex.requestMethod.uppercase(Locale.ROOT)
            val ct = ex.requestHeaders.getFirst("Content-Type") ?: ""
            if (path.startsWith("cos/") || path.startsWith("static/") || path.startsWith("xwl_ht/public/qrcode/")) return serveFile(ex, method, "/$path", body, ct)
            if (path.startsWith("h5/") && method == "GET") return send(ex, 200, "text/html; charset=utf-8", html(path.removePrefix("h5/")))
            val query = parseForm(uri.rawQuery ?: "")
            val form = if (ct.startsWith("application/x-www-form-urlencoded")) parseForm(String(body, Charsets.UTF_8)) else emptyMap()
            val json = if (ct.startsWith("application/json") && body.isNotEmpty())
                JsonParser.parseString(String(body, Charsets.UTF_8)).takeIf { it.isJsonObject }?.asJsonObject else null
            val req = Req(method, path, query, form, json, body, ct, ex.requestHeaders.getFirst("token")?.takeIf { it.isNotEmpty() })
            val route = routes["$method $path"]
                ?: (if (path.endsWith("index.php") && query["s"] == "/index/qrcode/code") routes["GET qrcode"] else null)
                ?: return send(ex, 404, "application/json; charset=utf-8", "{\"code\":404,\"msg\":\"not found: $path\",\"data\":null}")
            val out: JsonElement = try {
                when (val r = synchronized(lock) { route(req) }) {
                    is Raw -> gson.toJsonTree(r.value)
                    is Ok -> envelope(1, r.msg, r.data)
                    else -> envelope(1, "success", r)
                }
            } catch (f: Fail) {
                envelope(f.code, f.message ?: "error", null)
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(out))
        } catch (h: HttpStatus) {
            send(ex, h.status, "application/json; charset=utf-8", "{\"code\":${h.status},\"msg\":\"${h.message}\",\"data\":null}")
        } catch (e: Exception) {
            send(ex, 500, "application/json; charset=utf-8", "{\"code\":500,\"msg\":\"server error: ${e.javaClass.simpleName}\",\"data\":null}")
        }
    }

    private fun envelope(code: Int, msg: String, data: Any?): JsonObject = JsonObject().apply {
        addProperty("code", code); addProperty("msg", msg); add("data", if (data == null) JsonNull.INSTANCE else gson.toJsonTree(data))
    }

    private fun send(ex: HttpExchange, status: Int, type: String, text: String) = send(ex, status, type, text.toByteArray(Charsets.UTF_8))

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) } else ex.close()
    }

    private fun serveFile(ex: HttpExchange, method: String, path: String, body: ByteArray, ct: String) {
        when (method) {
            "PUT", "POST" -> {
                synchronized(lock) { cos[path] = (ct.ifEmpty { "application/octet-stream" }) to body }
                ex.responseHeaders.add("ETag", "\"${body.size}\"")
                send(ex, 200, "text/plain", "")
            }
            "GET", "HEAD" -> {
                val f = synchronized(lock) { cos[path] } ?: return send(ex, 404, "text/plain", "not found")
                if (method == "HEAD") { ex.responseHeaders.add("Content-Type", f.first); ex.sendResponseHeaders(200, -1); ex.close() }
                else send(ex, 200, f.first, f.second)
            }
            "DELETE" -> { synchronized(lock) { cos.remove(path) }; send(ex, 204, "text/plain", "") }
            else -> send(ex, 405, "text/plain", "method not allowed")
        }
    }

    private fun parseForm(s: String): Map<String, String> = s.split('&').filter { it.isNotEmpty() }.associate {
        val i = it.indexOf('=')
        if (i < 0) URLDecoder.decode(it, "UTF-8") to "" else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
    }

    private fun html(page: String): String {
        val title = mapOf(
            "privacyPolicy" to "隐私政策", "registerPolicy" to "用户协议", "complain" to "举报",
            "aboutOur" to "关于我们", "exit" to "注销账号", "feedback" to "意见反馈", "share" to "分享"
        )[page.substringBefore('?')] ?: page
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head>" +
            "<body><h1>$title</h1><p>本页面由测试后端提供 (served by the test backend).</p></body></html>"
    }

    /** A PNG built in code: solid [rgb], or the colour [at] gives each pixel. */
    private fun png(w: Int, h: Int, rgb: Int, at: (Int, Int) -> Int = { _, _ -> rgb }): ByteArray {
        val raw = ByteArrayOutputStream()
        for (y in 0 until h) {
            raw.write(0)
            for (x in 0 until w) { val c = at(x, y); raw.write(c shr 16 and 255); raw.write(c shr 8 and 255); raw.write(c and 255) }
        }
        val def = Deflater(); def.setInput(raw.toByteArray()); def.finish()
        val z = ByteArrayOutputStream(); val buf = ByteArray(8192)
        while (!def.finished()) { val n = def.deflate(buf); z.write(buf, 0, n) }
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, data: ByteArray) {
            val len = data.size
            out.write(byteArrayOf((len ushr 24).toByte(), (len ushr 16).toByte(), (len ushr 8).toByte(), len.toByte()))
            val td = type.toByteArray(Charsets.US_ASCII) + data
            out.write(td)
            val crc = CRC32(); crc.update(td); val c = crc.value.toInt()
            out.write(byteArrayOf((c ushr 24).toByte(), (c ushr 16).toByte(), (c ushr 8).toByte(), c.toByte()))
        }
        val ihdr = byteArrayOf(
            (w ushr 24).toByte(), (w ushr 16).toByte(), (w ushr 8).toByte(), w.toByte(),
            (h ushr 24).toByte(), (h ushr 16).toByte(), (h ushr 8).toByte(), h.toByte(), 8, 2, 0, 0, 0
        )
        chunk("IHDR", ihdr); chunk("IDAT", z.toByteArray()); chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    // ---------------------------------------------------------------- helpers on records

    private fun JsonObject.s(k: String): String = get(k)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: ""
    private fun JsonObject.l(k: String): Long = s(k).toDoubleOrNull()?.toLong() ?: 0L
    private fun JsonObject.i(k: String): Int = l(k).toInt()
    private fun JsonObject.put(k: String, v: Any?): JsonObject {
        when (v) {
            null -> add(k, JsonNull.INSTANCE)
            is JsonElement -> add(k, v)
            is Number -> addProperty(k, v)
            is Boolean -> addProperty(k, v)
            is String -> addProperty(k, v)
            else -> add(k, gson.toJsonTree(v))
        }
        return this
    }

    private fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply { pairs.forEach { put(it.first, it.second) } }
    private fun newId(): Long = ids.incrementAndGet()
    private fun now(): Long = System.currentTimeMillis() / 1000
    private fun find(table: String, id: Long): JsonObject? = t(table).firstOrNull { it.l("id") == id }
    private fun need(table: String, id: Long): JsonObject = find(table, id) ?: throw Fail(0, "记录不存在 (no such record: $table $id)")
    private fun user(id: Long): JsonObject? = find("users", id)
    private fun <T> page(list: List<T>, r: Req): List<T> {
        val p = (r.optInt("page") ?: 1).coerceAtLeast(1)
        val len = (r.optInt("length") ?: Int.MAX_VALUE).coerceAtLeast(1)
        val from = ((p - 1).toLong() * len).coerceAtMost(list.size.toLong()).toInt()
        return list.subList(from, (from.toLong() + len).coerceAtMost(list.size.toLong()).toInt())
    }

    private fun Req.me(): JsonObject {
        val tk = token ?: throw Fail(-1, "请先登录 (please log in)")
        val id = sessions[tk] ?: throw HttpStatus(401, "登录已过期 (session expired)")
        return user(id) ?: throw HttpStatus(401, "登录已过期 (session expired)")
    }

    private fun Req.meOrNull(): JsonObject? = token?.let { sessions[it] }?.let { user(it) }

    private fun following(from: Long, to: Long) = t("follows").any { it.l("from") == from && it.l("to") == to }
    private fun followTime(from: Long, to: Long): Long? = t("follows").firstOrNull { it.l("from") == from && it.l("to") == to }?.l("create_time")
    private fun has(table: String, uid: Long, target: Long) = t(table).any { it.l("uid") == uid && it.l("target") == target }
    private fun toggle(table: String, uid: Long, target: Long): Int {
        val list = t(table)
        val hit = list.firstOrNull { it.l("uid") == uid && it.l("target") == target }
        // 1 = added, 2 = removed: the app reads these two values.
        return if (hit != null) { list.remove(hit); 2 } else { list.add(obj("uid" to uid, "target" to target, "create_time" to now())); 1 }
    }

    private fun doneTask(u: JsonObject, task: String) {
        val done = u.getAsJsonObject("tasks") ?: JsonObject().also { u.add("tasks", it) }
        if (!done.has(task)) {
            done.addProperty(task, true)
            addScore(u, extra.getAsJsonObject("assignment")?.get(task)?.asString?.toIntOrNull() ?: 0, "任务奖励 $task", 0L)
        }
    }

    private fun addScore(u: JsonObject, delta: Int, remark: String, from: Long) {
        if (delta == 0) return
        u.put("score", (u.s("score").toDoubleOrNull()?.toInt() ?: 0).plus(delta).toString())
        val sender = user(from)
        // unsigned; role_id 1 = a gain, 3 = a spend: CoinRecordAdapter puts the sign from role_id before score_val
        t("score_logs").add(obj("id" to newId(), "uid" to u.l("id"), "add_time" to now(), "score_val" to Math.abs(delta).toString(), "remark" to remark,
            "role_desc" to if (delta > 0) "获得" else "使用", "role_id" to if (delta > 0) 1 else 3, "send_uid" to from,
            "send_name" to (sender?.s("nickname") ?: "系统"), "send_who" to u.s("id"), "status" to 1))
    }

    private fun isTeacherOf(u: JsonObject, cls: JsonObject) = cls.l("uid") == u.l("id")
    private fun studentsOf(classId: Long) = t("students").filter { it.l("class_id") == classId }
    /** the parent accounts of the students in these classes: who a send to all students (-88) pays, and the count the page shows */
    private fun studentAccounts(cids: Set<Long>) =
        t("students").filter { it.l("class_id") in cids && it.l("parent_uid") != 0L }.mapNotNull { user(it.l("parent_uid")) }.distinctBy { it.l("id") }

    private fun myClasses(u: JsonObject): List<JsonObject> {
        val uid = u.l("id")
        val viaKids = t("students").filter { it.l("parent_uid") == uid }.map { it.l("class_id") }.toSet()
        return t("classes").filter { it.l("uid") == uid || it.l("id") in viaKids || (u.i("auth_type") == 2 && it.l("agent_uid") == uid) }
    }

    private fun pref(uid: Long, classId: Long): JsonObject =
        t("class_prefs").firstOrNull { it.l("uid") == uid && it.l("class_id") == classId }
            ?: obj("uid" to uid, "class_id" to classId, "is_top" to 2, "is_send" to 2).also { t("class_prefs").add(it) }

    // ---------------------------------------------------------------- views (field names = the app's Gson names)

    private fun userInfo(u: JsonObject, withToken: String?): JsonObject {
        val id = u.l("id")
        return obj(
            "id" to id, "auth_type" to u.i("auth_type"), "avatar_url" to u.s("avatar_url"), "city" to u.s("city"),
            "country" to u.s("country"), "province" to u.s("province"), "nickname" to u.s("nickname"), "phone" to u.s("phone"),
            "score" to u.s("score").ifEmpty { "0" }, "sex" to u.i("sex"), "token" to (withToken ?: ""), "wechat" to u.s("wechat"),
            "personal_intro" to u.get("personal_intro"), "teach_ids" to u.get("teach_ids"),
            "collect_sum" to t("collects").count { it.l("uid") == id }, "fans_sum" to t("follows").count { it.l("to") == id },
            "focus_sum" to t("follows").count { it.l("from") == id }, "works_sum" to t("videos").count { it.l("user_id") == id },
            "get_like_sum" to t("video_likes").count { l -> find("videos", l.l("target"))?.l("user_id") == id },
            "companyAuth" to u.get("company")
        )
    }

    private fun userProfile(u: JsonObject, viewer: JsonObject?): JsonObject {
        val id = u.l("id")
        return userInfo(u, null).apply {
            remove("token"); remove("companyAuth"); remove("id")
            put("user_id", id); put("company", u.get("company")); put("student_name", t("students").firstOrNull { it.l("parent_uid") == id }?.s("student_name") ?: "")
            put("class_sum", t("courses").count { it.l("user_id") == id }); put("bj_nums", myClasses(u).size)
            put("note_num", t("notes").count { it.l("uid") == id && (it.s("is_open") != "2" || viewer?.l("id") == id) }); put("is_show_chat", viewer != null && viewer.l("id") != id)
            put("focus", viewer?.let { followTime(it.l("id"), id) })
        }
    }

    private fun videoInfo(v: JsonObject, viewer: JsonObject?): JsonObject {
        val owner = user(v.l("user_id"))
        val vid = v.l("id")
        val me = viewer?.l("id")
        return obj(
            "video_id" to vid, "user_id" to v.l("user_id"), "avatar_url" to (owner?.s("avatar_url") ?: ""), "nickname" to (owner?.s("nickname") ?: ""),
            "title" to v.s("title"), "video_pic" to v.s("video_pic"), "source_url" to v.s("source_url"), "zhishidian" to v.get("zhishidian"),
            "see_sum" to v.i("see_sum"), "level" to v.i("level"), "share_sum" to v.i("share_sum"), "ok_sum" to v.i("ok_sum"), "no_sum" to v.i("no_sum"),
            "comment_sum" to t("comments").count { it.l("video_id") == vid }, "like_sum" to t("video_likes").count { it.l("target") == vid },
            "is_like" to if (me != null && has("video_likes", me, vid)) 1 else null,
            "is_collect" to if (me != null && has("collects", me, vid)) 1 else null,
            "focus" to me?.let { followTime(it, v.l("user_id")) }
        )
    }

    private fun commentInfo(c: JsonObject, viewer: JsonObject?): JsonObject {
        val u = user(c.l("user_id"))
        val cid = c.l("id")
        val children = t("comments").filter { it.l("top_id") == cid }.map { ch ->
            obj("id" to ch.l("id"), "comment" to ch.s("comment"), "create_time" to ch.l("create_time"), "is_show" to 1,
                "like_sum" to t("comment_likes").count { it.l("target") == ch.l("id") }, "nickname" to (user(ch.l("user_id"))?.s("nickname") ?: ""),
                "reply_nickname" to (user(ch.l("reply_user_id"))?.s("nickname") ?: ""), "reply_user_id" to ch.l("reply_user_id"),
                "top_id" to cid, "user_id" to ch.l("user_id"))
        }
        return obj("id" to cid, "comment" to c.s("comment"), "child" to children, "comment_sum" to children.size, "is_show" to 1,
            "is_like" to if (viewer != null && has("comment_likes", viewer.l("id"), cid)) 1 else null,
            "like_sum" to t("comment_likes").count { it.l("target") == cid }, "nickname" to (u?.s("nickname") ?: ""),
            "user_id" to c.l("user_id"), "create_time" to c.l("create_time"), "avatar_url" to (u?.s("avatar_url") ?: ""))
    }

    private fun noteView(n: JsonObject, viewer: JsonObject?): JsonObject {
        val u = user(n.l("uid"))
        val likes = t("note_likes").count { it.l("target") == n.l("id") }
        return obj("id" to n.l("id"), "uid" to n.l("uid"), "add_time" to n.l("add_time"), "avatar_url" to (u?.s("avatar_url") ?: ""),
            "nickname" to (u?.s("nickname") ?: ""), "images" to n.s("images"), "note_book" to n.s("note_book"), "status" to n.i("status"),
            "zan_num" to likes, "is_zan" to if (viewer != null && has("note_likes", viewer.l("id"), n.l("id"))) 1 else 2,
            "settled_days" to ((now() - (u?.l("reg_time") ?: now())) / 86400).toInt(), "is_open" to n.s("is_open"))
    }

    private fun classInfo(c: JsonObject, viewer: JsonObject?): JsonObject {
        val teacher = user(c.l("uid"))
        val p = viewer?.let { pref(it.l("id"), c.l("id")) }
        val unread = viewer?.let { v -> t("circle_messages").count { it.l("bj_id") == c.l("id") && it.l("user_id") != v.l("id") && it.l("id") > (p?.l("read_to") ?: 0) } } ?: 0
        return obj("id" to c.l("id"), "kemu" to c.s("kemu"), "start_time" to c.l("start_time"), "status" to c.s("status"),
            "avatar_url" to (teacher?.s("avatar_url") ?: ""), "uid" to c.s("uid"), "uname" to (teacher?.s("nickname") ?: ""), "teacher_id" to c.l("uid"),
            "unread_num" to unread, "nickname" to (teacher?.s("nickname") ?: ""), "notice" to c.get("notice"),
            "is_top" to (p?.i("is_top") ?: 2), "is_send" to (p?.i("is_send") ?: 2),
            "description" to c.s("description"), "tese" to c.s("tese"), "thumb" to c.s("thumb"), "jk_time" to c.l("start_time"),
            "pub_notice_time" to (c.get("pub_notice_time")?.takeIf { !it.isJsonNull } ?: JsonPrimitive(0)))
    }

    private fun circleMessage(m: JsonObject, viewer: JsonObject?): JsonObject {
        val u = user(m.l("user_id"))
        val me = viewer?.l("id") ?: 0
        return obj("id" to m.l("id"), "create_time" to m.l("create_time"), "message" to m.s("message"), "user_id" to m.l("user_id"),
            "user_avatar_url" to (u?.s("avatar_url") ?: ""), "user_nickname" to (u?.s("nickname") ?: ""), "msg_type" to m.i("msg_type"),
            "video_pic" to m.s("video_pic"), "msg_thumb" to m.s("video_pic"), "audio_time" to m.get("audio_time"),
            "is_zan" to if (has("circle_likes", me, m.l("id"))) 1 else 0, "is_overdue" to (m.l("score") > 0 && now() - m.l("create_time") > 7 * 86400),
            "is_revice" to t("rewards").any { it.l("uid") == me && it.l("target") == m.l("id") },
            "audio_read_status" to if (t("audio_reads").any { it.l("uid") == me && it.l("target") == m.l("id") && it.s("obj") == "circle_message" }) 1 else 0)
    }

    private fun chatMessage(m: JsonObject, viewer: JsonObject): JsonObject {
        val u = user(m.l("from"))
        return obj("id" to m.l("id"), "create_time" to m.l("create_time"), "message" to m.s("message"), "user_id" to m.l("from"),
            "user_avatar_url" to (u?.s("avatar_url") ?: ""), "user_nickname" to (u?.s("nickname") ?: ""), "msg_type" to m.i("msg_type"),
            "msg_thumb" to m.s("msg_thumb"), "audio_time" to m.get("audio_time"),
            "is_zan" to if (has("chat_likes", viewer.l("id"), m.l("id"))) 1 else 0,
            "audio_read_status" to if (t("audio_reads").any { it.l("uid") == viewer.l("id") && it.l("target") == m.l("id") && it.s("obj") != "circle_message" }) 1 else 0)
    }

    private fun studentInfo(s: JsonObject) = obj("id" to s.l("id"), "student_name" to s.s("student_name"), "avatar_url" to s.s("avatar_url"))

    private fun feedbackView(f: JsonObject): JsonObject = f.deepCopy().apply {
        val cls = find("classes", l("hf_id"))
        put("kemu", cls?.s("kemu") ?: ""); put("teacher_name", user(cls?.l("uid") ?: 0)?.s("nickname"))
        for (k in listOf("huaxue", "kexue", "shuxue", "waiyu", "wuli", "yuwen")) { if (!has(k)) put(k, ""); if (!has(k + "pm")) put(k + "pm", "") }
        for (k in listOf("chengxiao", "jilv", "zhuangtai")) if (!has(k)) put(k, 0)
        if (!has("grade_id")) put("grade_id", 0); if (!has("other_msg")) put("other_msg", "")
    }

    /** The last six months (categories = month numbers, as StatisticsFragment labels them), counted per month. */
    private fun chart(u: JsonObject, kind: String): JsonObject {
        val fmt = SimpleDateFormat("yyyy-M", Locale.CHINA)
        val months = (5 downTo 0).map { fmt.format(Calendar.getInstance().apply { add(Calendar.MONTH, -it) }.time) }
        fun perMonth(list: List<JsonObject>, time: String) = months.map { m -> list.count { fmt.format(Date(it.l(time) * 1000)) == m } }
        val mine = myClasses(u).map { it.l("id") }.toSet()
        val series = if (kind == "hudong") listOf(
            obj("name" to "私聊互动数", "data" to perMonth(t("chats").filter { it.l("from") == u.l("id") || it.l("to") == u.l("id") }, "create_time")),
            obj("name" to "群聊互动数", "data" to perMonth(t("circle_messages").filter { it.l("bj_id") in mine }, "create_time"))
        ) else listOf(obj("name" to "生源数", "data" to perMonth(t("students").filter { it.l("class_id") in mine }, "add_time")))
        return obj("data" to obj("ColumnB" to obj("categories" to months.map { it.substringAfter('-').toInt() }, "series" to series)))
    }

    // ---------------------------------------------------------------- routes

    private val routes = HashMap<String, (Req) -> Any?>()
    private fun get(path: String, h: (Req) -> Any?) { routes["GET $path"] = h }
    private fun post(path: String, h: (Req) -> Any?) { routes["POST $path"] = h }

    private fun verify(phone: String, code: String) {
        if (codes[phone] == null || codes[phone] != code) throw Fail(0, "验证码错误 (wrong verification code)")
        codes.remove(phone)
    }

    private fun login(u: JsonObject): Ok {
        val token = "tk" + u.l("id") + "x" + Integer.toHexString(random.nextInt())
        sessions[token] = u.l("id")
        return Ok("登录成功", userInfo(u, token))
    }

    private fun newUser(phone: String, nickname: String) = obj(
        "id" to newId(), "phone" to phone, "nickname" to nickname, "avatar_url" to "", "auth_type" to 0, "sex" to 0, "score" to "0",
        "province" to "", "city" to "", "country" to "中国", "wechat" to "", "reg_time" to now()
    ).also { t("users").add(it) }

    private fun issueCode(r: Req): Ok {
        val phone = r.str("phone")
        if (!phone.matches(Regex("1\\d{10}"))) throw Fail(0, "手机号格式不正确 (bad phone number)")
        codes[phone] = String.format("%06d", random.nextInt(1000000))
        return Ok("验证码已发送", null)
    }

    init {
        // ---- AppApi: login and user
        post("api/login") { r ->
            val code = r.str("code")
            login(t("users").firstOrNull { it.s("wechat_code") == code } ?: newUser("", "微信用户").put("wechat_code", code))
        }
        post("api/login/phone") { r ->
            val phone = r.str("phone"); verify(phone, r.str("code"))
            login(t("users").firstOrNull { it.s("phone") == phone } ?: newUser(phone, "用户" + phone.takeLast(4)))
        }
        get("api/user/phone/code") { r -> issueCode(r) }
        get("api/user/phone/codeNoLogin") { r -> issueCode(r) }
        post("api/user/phone/bind") { r ->
            val me = r.me(); val phone = r.str("phone"); verify(phone, r.str("code"))
            if (t("users").any { it.s("phone") == phone && it !== me }) throw Fail(0, "该手机号已被绑定 (phone already bound)")
            me.put("phone", phone); Ok("绑定成功", phone)
        }
        post("apiv1/Company/leader") { r ->
            val me = r.me(); val phone = r.str("phone"); verify(phone, r.str("code"))
            // one leader per organisation: the new binding replaces the old one
            t("headmen").removeAll { it.l("agent_uid") == me.l("id") }
            t("headmen").add(obj("id" to newId(), "agent_uid" to me.l("id"), "phone" to phone, "username" to (t("users").firstOrNull { it.s("phone") == phone }?.s("nickname") ?: ""),
                "school_ewm" to r.opt("school_ewm"), "teacher_ewm" to r.opt("teacher_ewm")))
            Ok("绑定成功", emptyList<Any>())
        }
        routes["PUT api/user"] = { r ->
            val me = r.me()
            for (k in listOf("nickname", "avatar_url", "province", "city", "wechat", "personal_intro")) r.form[k]?.let { me.put(k, it) }
            r.optInt("sex")?.let { me.put("sex", it) }
            r.opt("phone")?.let { if (it != me.s("phone") && t("users").none { u -> u !== me && u.s("phone") == it }) me.put("phone", it) }
            Ok("修改成功", null)
        }
        post("api/upload/img") { r ->
            r.me()
            val (name, bytes, type) = multipartFile(r)
            val path = "/cos/others/${newId()}." + (name.substringAfterLast('.', "png").ifEmpty { "png" })
            cos[path] = type to bytes
            val url = baseUrl.trimEnd('/') + path
            Ok(url, url)
        }
        get("api/user") { r ->
            val viewer = r.meOrNull()
            val uid = r.optLong("user_id")
            if (uid == null) userProfile(r.me(), r.me()) else userProfile(user(uid) ?: throw Fail(0, "用户不存在 (no such user)"), viewer)
        }
        get("api/user/assignment") { r ->
            val me = r.me(); val done = me.getAsJsonObject("tasks") ?: JsonObject()
            val today = now() / 86400
            val tookToday = t("videos").any { it.l("user_id") == me.l("id") && it.l("create_time") / 86400 == today }
            obj("assignment" to (extra.getAsJsonObject("assignment") ?: JsonObject()),
                "user_data" to obj("avatar_url" to me.s("avatar_url"), "nickname" to me.s("nickname"), "score" to me.s("score"), "sex" to me.i("sex")),
                "user_result" to obj("everyday_take_video" to tookToday, "first_comment" to done.has("first_comment"), "first_focus" to done.has("first_focus"),
                    "first_share_friends" to done.has("first_share_friends"), "first_share_friends_round" to done.has("first_share_friends_round")))
        }
        fun followList(r: Req, fans: Boolean): List<JsonObject> {
            val viewer = r.meOrNull(); val uid = r.long("user_id")
            val list = t("follows").filter { if (fans) it.l("to") == uid else it.l("from") == uid }.sortedByDescending { it.l("create_time") }.mapNotNull { f ->
                val other = user(if (fans) f.l("from") else f.l("to")) ?: return@mapNotNull null
                obj("avatar_url" to other.s("avatar_url"), "create_time" to f.l("create_time"), "nickname" to other.s("nickname"), "sex" to other.i("sex"),
                    "user_id" to other.l("id"), "focus" to viewer?.let { followTime(it.l("id"), other.l("id")) })
            }
            return page(list, r)
        }
        get("api/user/fans") { r -> followList(r, true) }
        get("api/user/focus") { r -> followList(r, false) }
        post("api/user/focus") { r ->
            val me = r.me(); val to = r.long("user_id")
            if (to == me.l("id")) throw Fail(0, "不能关注自己 (cannot follow yourself)")
            user(to) ?: throw Fail(0, "用户不存在 (no such user)")
            val hit = t("follows").firstOrNull { it.l("from") == me.l("id") && it.l("to") == to }
            if (hit != null) { t("follows").remove(hit); Ok("已取消关注", 2) }
            else { t("follows").add(obj("from" to me.l("id"), "to" to to, "create_time" to now())); doneTask(me, "first_focus"); Ok("关注成功", 1) }
        }
        get("api/search") { r ->
            val viewer = r.meOrNull(); val kw = r.opt("search") ?: ""
            if (r.optInt("type") == 2) page(t("videos").filter { it.s("title").contains(kw, true) }.map { v ->
                val o = user(v.l("user_id"))
                obj("avatar_url" to (o?.s("avatar_url") ?: ""), "nickname" to (o?.s("nickname") ?: ""), "see_sum" to v.i("see_sum"), "title" to v.s("title"),
                    "user_id" to v.l("user_id"), "video_id" to v.l("id"), "video_pic" to v.s("video_pic"))
            }, r)
            else page(t("users").filter { it.s("nickname").contains(kw, true) || it.s("phone") == kw }.map { u ->
                obj("avatar_url" to u.s("avatar_url"), "fans_sum" to t("follows").count { it.l("to") == u.l("id") }, "id" to u.l("id"), "sex" to u.i("sex"),
                    "nickname" to u.s("nickname"), "focus" to viewer?.let { followTime(it.l("id"), u.l("id")) })
            }, r)
        }
        post("api/student/getKeJihua") { r ->
            val me = r.me(); val date = r.str("riqi"); val mine = myClasses(me).map { it.l("id") }.toSet()
            t("schedules").filter { it.l("bjid") in mine && (it.s("riqi") == date || it.s("riqi") == "*") }.map { it.deepCopy().put("riqi", date) }
        }
        post("apiv1/huifang/dohf") { r ->
            val me = r.me(); val thumb = (r.opt("thumb") ?: ""); val raw = r.str("student_list")
            val entries: List<JsonObject> = if (raw.trim().startsWith("[")) JsonParser.parseString(raw).asJsonArray.map {
                if (it.isJsonObject) it.asJsonObject else obj("id" to it.asString)
            } else raw.split(',').filter { it.isNotBlank() }.map { obj("id" to it.trim()) }
            for (e in entries) {
                val st = find("students", e.l("id")) ?: t("students").firstOrNull { it.s("student_name") == e.s("student_name").ifEmpty { e.s("id") } } ?: continue
                val rec = obj("id" to newId(), "student_id" to st.l("id"), "student_name" to st.s("student_name"), "hf_id" to st.l("class_id"),
                    "teacher_id" to me.l("id"), "thumb" to thumb, "send_time" to now())
                for ((k, v) in e.entrySet()) if (k != "id" && k != "student_name") rec.add(k, v)
                t("feedback").add(rec)
            }
            Ok("提交成功", null)
        }
        post("apiv1/huifang/djcx") { r ->
            val me = r.me(); val kw = r.opt("student_name") ?: ""
            // the viewer's own records: a parent's children's, a teacher's sent ones, an organisation's classes'
            val kids = t("students").filter { it.l("parent_uid") == me.l("id") }.map { it.l("id") }.toSet()
            val cids = t("classes").filter { isTeacherOf(me, it) || (me.i("auth_type") == 2 && it.l("agent_uid") == me.l("id")) }.map { it.l("id") }.toSet()
            t("feedback").filter { it.l("student_id") in kids || it.l("teacher_id") == me.l("id") || it.l("hf_id") in cids }
                .filter { it.s("student_name").contains(kw) }.sortedByDescending { it.l("send_time") }.map { feedbackView(it) }
        }
        post("apiv1/huifang/getlslist") { r ->
            val me = r.meOrNull() ?: t("users").firstOrNull { it.s("phone") == r.opt("phone") } ?: throw Fail(0, "用户不存在")
            Raw(obj("class_list" to myClasses(me).map { c ->
                classInfo(c, me).put("student_list", studentsOf(c.l("id")).map { s ->
                    obj("id" to s.l("id"), "student_name" to s.s("student_name"), "avatar_url" to s.s("avatar_url"), "mobile" to s.s("mobile"), "hf_id" to c.l("id"))
                })
            }, "commont_list" to (extra.get("feedback_comments") ?: JsonArray())))
        }
        post("apiv1/ucharts/apphudong") { r -> Raw(chart(r.meOrNull() ?: t("users").firstOrNull { it.s("phone") == r.opt("phone") } ?: throw Fail(0, "用户不存在"), "hudong")) }
        post("apiv1/ucharts/shengyuan") { r -> Raw(chart(r.meOrNull() ?: t("users").firstOrNull { it.s("phone") == r.opt("phone") } ?: throw Fail(0, "用户不存在"), "shengyuan")) }

        // ---- notes
        post("apiv1/Note/send") { r ->
            val me = r.me()
            t("notes").add(obj("id" to newId(), "uid" to me.l("id"), "note_book" to r.str("note_book"), "images" to (r.opt("images") ?: ""),
                "is_open" to (r.opt("is_open") ?: "1"), "add_time" to now(), "status" to 1))
            Ok("发布成功", emptyList<Any>())
        }
        get("apiv1/Note/lists") { r ->
            val viewer = r.meOrNull(); val uid = r.long("uid")
            // is_open "1" = public, "2" = private (what NotePublishViewModel sends and NoteListAdapter labels)
            page(t("notes").filter { it.l("uid") == uid && (it.s("is_open") != "2" || viewer?.l("id") == uid) }.sortedByDescending { it.l("id") }.map { noteView(it, viewer) }, r)
        }
        get("apiv1/Note/fucList") { r ->
            val me = r.me(); val ids = t("follows").filter { it.l("from") == me.l("id") }.map { it.l("to") }.toSet()
            // is_open "2" = private (NotePublishViewModel sends "1" open / "2" private): only the author sees those
            page(t("notes").filter { it.l("uid") in ids && it.s("is_open") != "2" }.sortedByDescending { it.l("id") }.map { noteView(it, me) }, r)
        }
        post("apiv1/Note/zan") { r ->
            val me = r.me(); val id = r.long("note_id"); need("notes", id)
            val liked = has("note_likes", me.l("id"), id)
            if ((r.optInt("is_zan") == 1) != liked) toggle("note_likes", me.l("id"), id)
            Ok(if (r.optInt("is_zan") == 1) "点赞成功" else "已取消", emptyList<Any>())
        }
        get("apiv1/config/getMenuToHtml") { Raw(extra.get("menus") ?: JsonArray()) }
        get("api/config/startPage") { baseUrl + "static/start.png" }
        // the VOD upload signature that ui/editor/ApiClient fetches before a video upload
        get("api/sign") { r -> r.me(); "vod-sign-" + newId() }

        // ---- leave
        post("apiv1/student/getCircle") { r ->
            val me = r.me()
            // a teacher filters by the classes taught
            if (me.i("auth_type") == 1) return@post t("classes").filter { isTeacherOf(me, it) }.map { obj("id" to it.l("id"), "kemu" to it.s("kemu")) }
            t("students").filter { it.l("parent_uid") == me.l("id") }.mapNotNull { s ->
                val c = find("classes", s.l("class_id")) ?: return@mapNotNull null
                obj("id" to c.l("id"), "kemu" to c.s("kemu"), "student_id" to s.l("id"), "student_name" to s.s("student_name"))
            }
        }
        post("apiv1/student/addJia") { r ->
            val me = r.me(); val j = r.json ?: throw Fail(0, "请求体无效 (bad body)")
            val rec = j.deepCopy().put("id", newId()).put("add_time", now()).put("uid", me.l("id"))
            if (!rec.has("uphone") || rec.s("uphone").isEmpty()) rec.put("uphone", me.s("phone"))
            t("leaves").add(rec); Ok("提交成功", null)
        }
        post("apiv1/student/selectJia") { r ->
            val me = r.me(); val parent = r.optInt("is_jiazhang") == 1
            val teaching = t("classes").filter { isTeacherOf(me, it) || it.l("agent_uid") == me.l("id") }.map { it.l("id") }.toSet()
            val kw = r.opt("yuanyin"); val day = r.opt("qingjia_time"); val cls = r.optLong("class_id")
            t("leaves").filter { if (parent) it.l("uid") == me.l("id") else it.l("class_id") in teaching }
                .filter { cls == null || it.l("class_id") == cls }
                .filter { kw == null || it.s("yuanyin").contains(kw) || it.s("description").contains(kw) || it.s("student_name").contains(kw) }
                .filter { day == null || it.s("qingjia_time").contains(day) }
                .sortedByDescending { it.l("add_time") }
        }

        // ---- agent / company / settlement
        get("apiv1/Company/infos") { r ->
            val me = r.me(); val agree = extra.s("vip_agree_text")
            // status -1 = never applied; the page shows the configured prices and the agreement either way
            t("vip_applies").filter { it.l("user_id") == me.l("id") }.map { it.deepCopy().put("agree_text", agree) }.ifEmpty {
                listOf(obj("status" to -1, "price" to extra.s("vip_price"), "originalPrice" to extra.s("vip_original_price"), "agree_text" to agree))
            }
        }
        post("apiv1/Company/applyVip") { r ->
            val me = r.me(); val j = r.json ?: JsonObject()
            val sn = System.currentTimeMillis() * 10 + random.nextInt(10)
            t("vip_applies").add(j.deepCopy().put("id", newId()).put("user_id", me.l("id")).put("order_sn", sn).put("add_time", now())
                .put("status", 0).put("price", extra.s("vip_price")).put("originalPrice", extra.s("vip_original_price")))
            obj("order_sn" to sn)
        }
        get("apiv1/Company/bindLists") { r -> val me = r.me(); t("headmen").filter { it.l("agent_uid") == me.l("id") } }
        // newest first: SettleAuthViewModel shows only the first entry (a later application of the other type comes first)
        get("apiv1/settled/info") { r -> val me = r.me(); t("settle").filter { it.l("uid") == me.l("id") }.sortedByDescending { it.l("id") } }
        fun settle(r: Req, type: String): Ok {
            val me = r.me(); val j = r.json ?: throw Fail(0, "请求体无效 (bad body)")
            t("settle").removeAll { it.l("uid") == me.l("id") && it.s("type") == type }
            t("settle").add(obj("id" to newId().toString(), "uid" to me.l("id"), "type" to type, "status" to "0", "phone" to me.s("phone"),
                "name" to j.s("name"), "abbreviation" to j.s("alias_name"), "id_code" to j.s("card_number").ifEmpty { j.s("code") },
                "other_code" to j.s("teacher_number").ifEmpty { j.s("licence_code") }, "good_at" to j.s("good_at_cate"), "jieshao" to j.s("desc"),
                "address" to j.get("location"), "zhaopian1" to j.s("card_pic"), "zhaopian2" to j.s("card_pic_2"),
                "zhaopian3" to j.s("honor_pic").ifEmpty { j.s("school_pic") }, "zhaopian4" to j.s("honor_pic_2").ifEmpty { j.s("school_pic_2") }))
            return Ok("提交成功，等待审核", "0")
        }
        // type "0" = teacher (personal), "1" = organisation (agent), as the settlement screen reads them
        post("apiv1/settled/settledPersonal") { r -> settle(r, "0") }
        post("apiv1/settled/settledCompany") { r -> settle(r, "1") }
        get("apiv1/Company/getAssignment") { r ->
            val me = r.me(); val classes = myClasses(me); val cids = classes.map { it.l("id") }.toSet()
            obj("class_num" to classes.size, "score" to me.s("score"), "student_num" to studentAccounts(cids).size,
                "teacher_num" to classes.map { it.l("uid") }.toSet().size,
                "student_ci_num" to t("coin_logs").count { it.l("uid") == me.l("id") })
        }
        post("apiv1/Company/setAssignment") { r ->
            val me = r.me(); val amount = r.int("score_val")
            if (amount <= 0) throw Fail(0, "数量无效 (bad amount)")
            // -66 = every teacher of my classes, -88 = the parents of every student in them
            val mine = myClasses(me); val cids = mine.map { it.l("id") }.toSet(); val who = r.str("send_who").trim()
            val targets = when (who) {
                "-66" -> mine.mapNotNull { user(it.l("uid")) }.distinctBy { it.l("id") }
                "-88" -> studentAccounts(cids)
                else -> r.str("send_who").split(',').mapNotNull { s -> s.trim().toLongOrNull()?.let { user(it) } ?: t("users").firstOrNull { it.s("phone") == s.trim() } }
            }
            if (targets.isEmpty()) throw Fail(0, "接收人不存在 (no such receiver)")
            if ((me.s("score").toDoubleOrNull() ?: 0.0) < amount * targets.size) throw Fail(0, "学币不足 (not enough coins)")
            for (u in targets) { addScore(me, -amount, "发放学币给 ${u.s("nickname")}", u.l("id")); addScore(u, amount, "收到学币", me.l("id")) }
            // the send record (role 1) lists a whole-group send once under its code, which the record's icon reads
            val group = mapOf("-66" to "全部老师", "-88" to "全部学生")[who]
            for ((sendWho, name) in if (group != null) listOf(who to group) else targets.map { it.s("id") to it.s("nickname") })
                t("coin_logs").add(obj("id" to newId(), "add_time" to now(), "uid" to me.l("id"), "send_who" to sendWho, "receive_name" to name,
                    "remark" to null, "role_id" to 1, "score_val" to amount, "status" to 1))
            Ok("发放成功", null)
        }
        get("apiv1/Company/assignmentLog") { r ->
            val me = r.me(); val role = r.optInt("role_id"); val status = r.optInt("status")
            // an organisation also sees the requests of the parents whose children are in its classes
            val classIds = if (me.i("auth_type") == 2) myClasses(me).map { it.l("id") }.toSet() else emptySet()
            val parents = t("students").filter { it.l("class_id") in classIds }.map { it.l("parent_uid") }.toSet()
            val mineOrToMe = t("coin_logs").filter { it.l("uid") == me.l("id") || it.s("send_who") == me.s("id") || it.l("uid") in parents }
            val byRole = mineOrToMe.filter { role == null || it.i("role_id") == role }
            page(byRole.filter { status == null || it.i("status") == status }.sortedByDescending { it.l("add_time") }, r)
        }
        post("apiv1/Company/stuUseScore") { r ->
            val me = r.me(); val v = r.int("score_val")
            if (v <= 0 || (me.s("score").toDoubleOrNull() ?: 0.0) < v) throw Fail(0, "学币不足 (not enough coins)")
            addScore(me, -v, r.opt("remark") ?: "兑换", 0)
            t("coin_logs").add(obj("id" to newId(), "add_time" to now(), "uid" to me.l("id"), "send_who" to me.s("id"), "receive_name" to me.s("nickname"),
                "remark" to r.opt("remark"), "role_id" to 3, "score_val" to v, "status" to 1))
            Ok("兑换申请已提交", null)
        }
        post("apiv1/Company/doUseScore") { r ->
            r.me(); val wanted = r.str("socre_log_ids").split(',').mapNotNull { it.trim().toLongOrNull() }.toSet()
            val hits = t("coin_logs").filter { it.l("id") in wanted }
            if (hits.isEmpty()) throw Fail(0, "记录不存在 (no such record)")
            hits.forEach { it.put("status", 2) }; Ok("核销成功", null)
        }
        get("apiv1/Company/studentNums") { r ->
            r.me(); val cid = r.long("bj_id")
            studentsOf(cid).map { s ->
                val parent = s.l("parent_uid")
                obj("student_id" to s.l("id"), "student_name" to s.s("student_name"), "online_day" to s.i("online_day"),
                    "msg_nums" to t("circle_messages").count { it.l("bj_id") == cid && it.l("user_id") == parent && parent != 0L },
                    "note_nums" to t("notes").count { it.l("uid") == parent && parent != 0L })
            }
        }
        get("apiv1/Company/statistics") { r ->
            val me = r.me(); val classes = myClasses(me)
            classes.groupBy { it.l("uid") }.mapNotNull { (tid, cs) ->
                val teacher = user(tid) ?: return@mapNotNull null
                val cids = cs.map { it.l("id") }.toSet()
                obj("teacher_id" to tid, "teacher_name" to teacher.s("nickname"), "bj_id" to cids.joinToString(","),
                    // the columns read "收/发私信" and "收/发群消息": received and sent
                    "chat_msg_nums" to t("chats").count { it.l("from") == tid || it.l("to") == tid }.toString(),
                    "circle_msg_nums" to t("circle_messages").count { it.l("bj_id") in cids }.toString(),
                    "good_num" to t("video_likes").count { l -> find("videos", l.l("target"))?.l("user_id") == tid }.toString(),
                    "video_num" to t("videos").count { it.l("user_id") == tid }, "video_share_num" to t("videos").filter { it.l("user_id") == tid }.sumOf { it.i("share_sum") })
            }
        }
        get("apiv1/user/getScoreLog") { r -> val me = r.me(); page(t("score_logs").filter { it.l("uid") == me.l("id") }.sortedByDescending { it.l("id") }, r) }
        post("apiv1/pushs/updateDeviceToken") { r -> val me = r.me(); me.put("device_token", r.form["device_token"] ?: r.str("device_token")).put("device", r.optInt("device") ?: 1); Ok("ok", null) }

        // ---- classes (circles)
        post("apiv1/circle/dianming") { r ->
            val me = r.me(); val c = need("classes", r.long("bj_id"))
            if (!isTeacherOf(me, c)) throw Fail(0, "无权限 (not the class teacher)")
            val names = r.str("names").trimEnd(',') // the app sends "A,B," (ClassDetailViewModel.signInStudents)
            t("signins").add(obj("id" to newId(), "bj_id" to c.l("id"), "names" to names, "add_time" to now(), "uid" to me.l("id")))
            t("scroll").add(obj("id" to newId(), "circle_id" to c.l("id"), "add_time" to now(), "from_uid" to me.l("id"), "uid" to me.l("id"),
                "log_type" to 2, "msg" to "签到：$names", "nickname" to me.s("nickname"), "score" to 0))
            Ok("签到成功", null)
        }
        post("apiv1/circle/settingInfo") { r ->
            val me = r.me(); val c = need("classes", r.long("bj_id"))
            if (!isTeacherOf(me, c)) throw Fail(0, "无权限 (not the class teacher)")
            r.opt("thumb")?.let { c.put("thumb", it) }; r.opt("tese")?.let { c.put("tese", it) }; r.opt("description")?.let { c.put("description", it) }
            Ok("保存成功", null)
        }
        post("apiv1/circle/addStudent") { r ->
            r.me(); val c = need("classes", r.long("hf_id")); val mobile = r.str("mobile")
            val parent = t("users").firstOrNull { it.s("phone") == mobile }
            t("students").add(obj("id" to newId(), "student_name" to r.str("student_name"), "avatar_url" to (parent?.s("avatar_url") ?: ""),
                "class_id" to c.l("id"), "parent_uid" to (parent?.l("id") ?: 0), "mobile" to mobile, "add_time" to now()))
            Ok("添加成功", null)
        }
        post("apiv1/circle/stuReceiveScore") { r ->
            val me = r.me(); val m = need("circle_messages", r.long("msg_id"))
            if (m.l("score") <= 0) throw Fail(0, "该消息没有奖励 (no reward on this message)")
            if (t("rewards").any { it.l("uid") == me.l("id") && it.l("target") == m.l("id") }) throw Fail(0, "已领取 (already received)")
            t("rewards").add(obj("uid" to me.l("id"), "target" to m.l("id"), "create_time" to now()))
            addScore(me, m.i("score"), "班级奖励", m.l("user_id"))
            t("scroll").add(obj("id" to newId(), "circle_id" to m.l("bj_id"), "add_time" to now(), "from_uid" to m.l("user_id"), "uid" to me.l("id"),
                "log_type" to 1, "msg" to "${me.s("nickname")} 领取了 ${m.i("score")} 学币", "nickname" to me.s("nickname"), "score" to m.i("score")))
            Ok("领取成功", null)
        }
        get("apiv1/circle/lists") { r ->
            val me = r.meOrNull() ?: t("users").firstOrNull { it.s("phone") == r.opt("phone") } ?: throw Fail(0, "用户不存在")
            obj("type" to me.s("auth_type"), "lists" to myClasses(me).map { c ->
                val ci = classInfo(c, me); val teacher = user(c.l("uid"))
                obj("id" to c.s("id"), "kemu" to c.s("kemu"), "start_time" to c.s("start_time"), "status" to c.s("status"), "uid" to c.s("uid"),
                    "uname" to (teacher?.s("nickname") ?: ""), "nums" to studentsOf(c.l("id")).size.toString(), "phone" to (teacher?.s("phone") ?: ""),
                    "avatar_url" to (teacher?.s("avatar_url") ?: ""), "nickname" to (teacher?.s("nickname") ?: ""), "unread_num" to ci.i("unread_num"))
            })
        }
        get("apiv1/circle/info") { r ->
            val me = r.me(); val c = need("classes", r.long("bjid"))
            obj("class_info" to classInfo(c, me), "student_list" to studentsOf(c.l("id")).map { studentInfo(it) },
                "online_num" to sessions.values.toSet().count { uid -> studentsOf(c.l("id")).any { it.l("parent_uid") == uid } || uid == c.l("uid") },
                "teaching_group_leader" to (me.i("auth_type") == 2 || c.l("leader_uid") == me.l("id")))
        }
        post("apiv1/circle/messageSave") { r ->
            val me = r.me(); val c = need("classes", r.long("bj_id"))
            if (myClasses(me).none { it.l("id") == c.l("id") }) throw Fail(0, "不是班级成员 (not a class member)")
            // a coin message (type 8) carries the total the sender gives the class: it leaves the sender's coins, each member may claim a share
            val coins = if (r.int("msg_type") == 8) r.str("message").toIntOrNull() ?: 0 else 0
            if (coins > 0) { if ((me.s("score").toDoubleOrNull() ?: 0.0) < coins) throw Fail(0, "学币不足 (not enough coins)"); addScore(me, -coins, "班级送币", 0) }
            t("circle_messages").add(obj("id" to newId(), "bj_id" to c.l("id"), "user_id" to me.l("id"), "msg_type" to r.int("msg_type"),
                "message" to r.str("message"), "video_pic" to (r.opt("video_pic") ?: ""), "audio_time" to r.opt("audio_time"), "create_time" to now(),
                "score" to coins / studentsOf(c.l("id")).size.coerceAtLeast(1)))
            Ok("发送成功", null)
        }
        post("apiv1/circle/messageRefresh") { r ->
            val me = r.me(); val cid = r.long("bj_id")
            val all = t("circle_messages").filter { it.l("bj_id") == cid }.sortedBy { it.l("id") }
            val cursor = r.optLong("id"); val pre = r.optInt("pre_length"); val suf = r.optInt("suffix_length")
            val out = if (cursor == null) all.takeLast(pre ?: suf ?: 20)
            else all.filter { it.l("id") < cursor }.takeLast(pre ?: 0) + all.filter { it.l("id") > cursor }.take(suf ?: 0)
            all.lastOrNull()?.let { pref(me.l("id"), cid).put("read_to", it.l("id")) }
            out.map { circleMessage(it, me) }
        }

        // ---- VideoApi
        get("api/video/recommend") { r ->
            val viewer = r.meOrNull()
            val list = if (r.optInt("type") == 2 && viewer != null) t("videos").filter { following(viewer.l("id"), it.l("user_id")) } else t("videos")
            page(list.sortedByDescending { it.l("id") }.map { videoInfo(it, viewer) }, r)
        }
        post("api/video/comment") { r ->
            val me = r.me(); val vid = r.long("video_id"); need("videos", vid)
            val parent = r.optLong("comment_id")?.let { need("comments", it) }
            t("comments").add(obj("id" to newId(), "video_id" to vid, "user_id" to me.l("id"), "comment" to r.str("content"), "create_time" to now(),
                "top_id" to (parent?.let { if (it.l("top_id") != 0L) it.l("top_id") else it.l("id") } ?: 0), "reply_user_id" to (r.optLong("reply_user_id") ?: parent?.l("user_id") ?: 0)))
            doneTask(me, "first_comment"); Ok("评论成功", null)
        }
        post("api/video/appraise") { r ->
            val me = r.me(); val v = need("videos", r.long("video_id")); val st = r.int("status")
            if (t("appraises").any { it.l("uid") == me.l("id") && it.l("target") == v.l("id") }) throw Fail(0, "已评价 (already appraised)")
            t("appraises").add(obj("uid" to me.l("id"), "target" to v.l("id"), "status" to st))
            if (st == 1) v.put("ok_sum", v.i("ok_sum") + 1) else v.put("no_sum", v.i("no_sum") + 1)
            Ok("评价成功", null)
        }
        post("api/video/like") { r -> val me = r.me(); val id = r.long("video_id"); need("videos", id); toggle("video_likes", me.l("id"), id) }
        post("api/video/collect") { r -> val me = r.me(); val id = r.long("video_id"); need("videos", id); toggle("collects", me.l("id"), id) }
        post("api/video/shareFriends") { r -> val me = r.me(); val v = need("videos", r.long("video_id")); v.put("share_sum", v.i("share_sum") + 1); doneTask(me, "first_share_friends"); Ok("分享成功", null) }
        post("api/video/shareFriendsRound") { r -> val me = r.me(); val v = need("videos", r.long("video_id")); v.put("share_sum", v.i("share_sum") + 1); doneTask(me, "first_share_friends_round"); Ok("分享成功", null) }
        get("api/user/class") { r -> val uid = r.long("user_id"); t("courses").filter { it.l("user_id") == uid } }
        get("api/user/collect") { r ->
            val uid = r.long("user_id")
            page(t("collects").filter { it.l("uid") == uid }.sortedByDescending { it.l("create_time") }.mapNotNull { c ->
                find("videos", c.l("target"))?.let { obj("id" to it.l("id"), "see_sum" to it.l("see_sum"), "title" to it.s("title"), "video_pic" to it.s("video_pic")) }
            }, r)
        }
        get("api/user/like") { r ->
            val uid = r.long("user_id")
            page(t("video_likes").sortedByDescending { it.l("create_time") }.mapNotNull { l ->
                val v = find("videos", l.l("target"))?.takeIf { it.l("user_id") == uid } ?: return@mapNotNull null
                val liker = user(l.l("uid")) ?: return@mapNotNull null
                obj("avatar_url" to liker.s("avatar_url"), "create_time" to l.l("create_time"), "nickname" to liker.s("nickname"), "sex" to liker.i("sex"),
                    "user_id" to liker.l("id"), "video_id" to v.l("id"), "video_pic" to v.s("video_pic"))
            }, r)
        }
        get("api/user/video") { r ->
            val uid = r.long("user_id"); val viewer = r.meOrNull()
            val mine = t("videos").filter { it.l("user_id") == uid }.sortedByDescending { it.l("id") }
            Raw(obj("code" to 1, "msg" to "success", "no_auth_num" to if (viewer?.l("id") == uid) mine.count { it.i("status") == 0 } else 0,
                "data" to page(mine, r).map { obj("id" to it.l("id"), "see_sum" to it.l("see_sum"), "video_pic" to it.s("video_pic")) }))
        }
        get("api/video/comment") { r ->
            val viewer = r.meOrNull(); val vid = r.long("video_id")
            page(t("comments").filter { it.l("video_id") == vid && it.l("top_id") == 0L }.sortedByDescending { it.l("id") }.map { commentInfo(it, viewer) }, r)
        }
        get("api/cate/video") { extra.get("categories") ?: JsonArray() }
        get("api/video") { r ->
            val viewer = r.meOrNull(); val v = need("videos", r.long("video_id"))
            v.put("see_sum", v.i("see_sum") + 1)
            val info = videoInfo(v, viewer)
            obj("info" to info, "status" to obj("is_collect" to !info.get("is_collect").isJsonNull, "is_like" to !info.get("is_like").isJsonNull, "focus" to info.get("focus")))
        }
        routes["DELETE api/video"] = { r ->
            val me = r.me(); val v = need("videos", r.long("video_id"))
            if (v.l("user_id") != me.l("id")) throw Fail(0, "只能删除自己的视频 (not your video)")
            t("videos").remove(v); t("comments").removeAll { it.l("video_id") == v.l("id") }; Ok("删除成功", 1)
        }
        get("api/user/company_list") { t("companies") }
        post("api/video") { r ->
            val me = r.me(); val j = r.json ?: throw Fail(0, "请求体无效 (bad body)")
            if (j.s("source_url").isEmpty()) throw Fail(0, "缺少视频地址 (missing source_url)")
            // the task centre's daily recording ("每次可得N积分", user_result.everyday_take_video): the day's first video earns it
            if (t("videos").none { it.l("user_id") == me.l("id") && it.l("create_time") / 86400 == now() / 86400 }) addScore(me, extra.getAsJsonObject("assignment")?.s("everyday_take_video")?.toIntOrNull() ?: 0, "任务奖励 everyday_take_video", 0L)
            t("videos").add(obj("id" to newId(), "user_id" to me.l("id"), "title" to j.s("title"), "video_pic" to j.s("video_pic"), "source_url" to j.s("source_url"),
                "cate_id" to j.l("cate_id"), "second_cate_id" to j.get("second_cate_id"), "third_cate_id" to j.get("third_cate_id"), "level" to j.i("level"),
                "grade" to j.get("grade"), "create_time" to now(), "status" to 1, "see_sum" to 0, "share_sum" to 0, "ok_sum" to 0, "no_sum" to 0))
            Ok("发布成功", null)
        }
        post("api/user/auth") { r -> val me = r.me(); me.put("authorized", true); Ok("授权成功", "1") }

        // ---- MessageApi
        post("apiv1/circle/setTop") { r -> val me = r.me(); need("classes", r.long("id")); pref(me.l("id"), r.long("id")).put("is_top", r.int("is_top")); Ok("设置成功", "ok") }
        post("apiv1/circle/setSend") { r -> val me = r.me(); need("classes", r.long("id")); pref(me.l("id"), r.long("id")).put("is_send", r.int("is_send")); Ok("设置成功", "ok") }
        fun featureVideo(v: JsonObject) = obj("id" to v.l("id"), "source_url" to v.s("source_url"), "video_pic" to v.s("video_pic"))
        fun circleVideo(m: JsonObject) = obj("id" to m.l("id"), "source_url" to m.s("message"), "video_pic" to m.s("video_pic"))
        get("apiv1/Topic/getLists") { r ->
            r.meOrNull()
            t("features").sortedByDescending { it.l("id") }.map { f ->
                val author = user(f.l("uid"))
                val cate = extra.getAsJsonArray("categories")?.flatMap { c -> c.asJsonObject.getAsJsonArray("child")?.map { it.asJsonObject } ?: emptyList() }
                    ?.firstOrNull { it.l("id") == f.l("second_cate_id") }
                obj("id" to f.l("id"), "uid" to f.l("uid"), "topic_name" to f.s("topic_name"), "grade" to f.s("grade"), "score" to f.get("score"),
                    "pub_user_name" to (author?.s("nickname") ?: ""), "second_cate" to (cate?.deepCopy()?.apply { remove("child") } ?: JsonObject()),
                    "circle_video" to f.s("circle_video_ids").split(',').mapNotNull { it.trim().toLongOrNull()?.let { id -> find("circle_messages", id) } }.map { circleVideo(it) },
                    "public_video" to f.s("public_video_ids").split(',').mapNotNull { it.trim().toLongOrNull()?.let { id -> find("videos", id) } }.map { featureVideo(it) })
            }
        }
        get("apiv1/Topic/getVideo") { r ->
            val me = r.me(); val cids = myClasses(me).map { it.l("id") }.toSet()
            obj("circle_video" to t("circle_messages").filter { it.l("bj_id") in cids && it.i("msg_type") == 3 }.map { circleVideo(it).put("isPublicVideo", false) },
                "public_video" to t("videos").filter { it.l("user_id") == me.l("id") }.map { featureVideo(it).put("isPublicVideo", true) })
        }
        get("apiv1/circle/getScrollInfo") { r ->
            r.me(); val cid = r.long("circle_id"); val after = r.optLong("id") ?: 0
            val list = t("scroll").filter { it.l("circle_id") == cid && it.l("id") > after }.sortedBy { it.l("id") }
            obj("lists" to list, "top_id" to (list.lastOrNull()?.l("id") ?: after))
        }
        post("apiv1/circle/setNotice") { r ->
            val me = r.me(); val c = need("classes", r.long("bj_id"))
            if (!isTeacherOf(me, c)) throw Fail(0, "无权限 (not the class teacher)")
            c.put("notice", r.str("notice")).put("pub_notice_time", now()); Ok("发布成功", null)
        }
        get("apiv1/circle/getShareInfo") { r ->
            val c = need("classes", r.long("bj_id")); val teacher = user(c.l("uid"))
            val company = t("companies").firstOrNull { it.s("uid") == c.s("agent_uid") }
            val agent = user(c.l("agent_uid"))
            obj("circleInfo" to obj("description" to c.s("description"), "tese" to c.s("tese"), "thumb" to c.s("thumb"), "uid" to c.s("uid")),
                "company_info" to company?.let { obj("phone" to (agent?.s("phone") ?: ""), "jieshao" to it.s("jieshao"), "address" to it.s("address")) },
                "group_info" to t("headmen").firstOrNull { it.l("agent_uid") == c.l("agent_uid") }?.let { obj("phone" to it.s("phone")) },
                "uInfo" to obj("avatar_url" to (teacher?.s("avatar_url") ?: ""), "nickname" to (teacher?.s("nickname") ?: "")))
        }
        post("apiv1/student/getDayJihua") { r ->
            val me = r.me(); val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
            val mine = myClasses(me).map { it.l("id") }.toSet()
            // the days that have lessons, as yyyy-MM-dd (the calendar marks them)
            t("schedules").filter { it.l("bjid") in mine }.map { if (it.s("riqi") == "*") today else it.s("riqi") }.distinct()
        }
        post("apiv1/Topic/saveInfo") { r ->
            val me = r.me(); val j = r.json ?: throw Fail(0, "请求体无效 (bad body)")
            if (j.s("topic_name").isEmpty()) throw Fail(0, "请输入专题名称 (missing topic_name)")
            t("features").add(j.deepCopy().put("id", newId()).put("uid", me.l("id")).put("add_time", now())); Ok("保存成功", null)
        }
        post("apiv1/Topic/delInfo") { r ->
            val me = r.me(); val f = need("features", r.long("id"))
            if (f.l("uid") != me.l("id")) throw Fail(0, "只能删除自己的专题 (not yours)")
            t("features").remove(f); Ok("删除成功", null)
        }
        get("api/user/beComment") { r ->
            val me = r.me()
            page(t("comments").filter { c -> c.l("user_id") != me.l("id") && find("videos", c.l("video_id"))?.l("user_id") == me.l("id") }
                .sortedByDescending { it.l("create_time") }.map { c ->
                    val u = user(c.l("user_id")); val v = find("videos", c.l("video_id"))
                    obj("avatar_url" to (u?.s("avatar_url") ?: ""), "comment_time" to c.l("create_time"), "nickname" to (u?.s("nickname") ?: ""),
                        "sex" to (u?.i("sex") ?: 0), "user_id" to c.l("user_id"), "video_id" to c.l("video_id"), "video_pic" to (v?.s("video_pic") ?: ""))
                }, r)
        }
        post("api/comment/like") { r -> val me = r.me(); val id = r.long("comment_id"); need("comments", id); toggle("comment_likes", me.l("id"), id) }
        fun peers(me: JsonObject): List<Pair<JsonObject, JsonObject>> = t("chats").filter { it.l("from") == me.l("id") || it.l("to") == me.l("id") }
            .groupBy { if (it.l("from") == me.l("id")) it.l("to") else it.l("from") }
            .mapNotNull { (peer, ms) -> user(peer)?.let { it to ms.maxByOrNull { m -> m.l("id") }!! } }
            .sortedByDescending { it.second.l("id") }
        get("api/chat/list") { r ->
            val me = r.me()
            page(peers(me).map { (p, m) -> obj("message" to m.s("message"), "peer_avatar_url" to p.s("avatar_url"), "peer_nickname" to p.s("nickname"), "peer_user_id" to p.l("id")) }, r)
        }
        get("apiv1/chat/setAudioStatus") { r ->
            val me = r.me(); val id = r.long("id"); val o = r.opt("msg_obj") ?: "chat"
            need(if (o == "circle_message") "circle_messages" else "chats", id)
            if (t("audio_reads").none { it.l("uid") == me.l("id") && it.l("target") == id && it.s("obj") == o }) t("audio_reads").add(obj("uid" to me.l("id"), "target" to id, "obj" to o))
            Ok("ok", null)
        }
        post("apiv1/pushs/audioChat") { r ->
            val me = r.me(); val peer = user(r.long("uid")) ?: throw Fail(0, "用户不存在 (no such user)")
            val ch = obj("id" to newId(), "channelName" to "ch_${me.l("id")}_${peer.l("id")}_${now()}", "token" to "tk" + Integer.toHexString(random.nextInt()),
                "from" to me.l("id"), "to" to peer.l("id"), "create_time" to now())
            t("audio_channels").add(ch); obj("channelName" to ch.s("channelName"), "token" to ch.s("token"))
        }
        post("apiv1/pushs/audio") { r ->
            val me = r.me(); user(r.long("uid")) ?: throw Fail(0, "用户不存在 (no such user)")
            t("pushes").add(obj("id" to newId(), "from" to me.l("id"), "uid" to r.long("uid"), "title" to r.opt("title"), "content" to r.opt("content"),
                "custom_content" to r.opt("custom_content"), "create_time" to now()))
            Ok("推送成功", null)
        }
        post("api/chat/pm") { r ->
            val me = r.me(); val to = user(r.long("user_id")) ?: throw Fail(0, "用户不存在 (no such user)")
            t("chats").add(obj("id" to newId(), "from" to me.l("id"), "to" to to.l("id"), "message" to r.str("message"), "msg_type" to (r.optInt("msg_type") ?: 1),
                "audio_time" to r.opt("audio_time"), "msg_thumb" to "", "create_time" to now(), "read" to false))
            Ok("发送成功", null)
        }
        get("apiv1/user/privateMessageList") { r ->
            val me = r.me()
            val chats = peers(me).map { (p, m) ->
                obj("auth_type" to p.i("auth_type"), "create_time" to m.l("create_time").toString(), "message" to m.s("message"), "msg_type" to m.i("msg_type"),
                    "peer_avatar_url" to p.s("avatar_url"), "peer_nickname" to p.s("nickname"), "peer_user_id" to p.l("id"), "phone" to p.s("phone"),
                    "send_uid" to m.l("from"), "user_status" to 1,
                    "unread_count" to t("chats").count { it.l("from") == p.l("id") && it.l("to") == me.l("id") && !(it.get("read")?.asBoolean ?: false) })
                    .let { it.put("status", if (it.i("unread_count") > 0) 0 else 1) } // RecentChatAdapter shows the unread dot for status 0 only
            }
            val circles = if ((r.optInt("showCircle") ?: 1) == 1) myClasses(me).map { c ->
                val ci = classInfo(c, me).put("notice", c.s("notice")); val last = t("circle_messages").filter { it.l("bj_id") == c.l("id") }.maxByOrNull { it.l("id") }
                // a class row: peer_user_id -1 (the inbox opens the class chat), the last sender as peer, the class name as circle_info.nickname
                ci.put("nickname", c.s("kemu"))
                obj("auth_type" to 1, "circle_info" to ci, "create_time" to (last?.l("create_time") ?: c.l("start_time")).toString(),
                    "peer_user_id" to -1, "peer_nickname" to (user(last?.l("user_id") ?: c.l("uid"))?.s("nickname") ?: ""),
                    "message" to (last?.s("message") ?: ""), "msg_type" to (last?.i("msg_type") ?: 1), "unread_count" to ci.i("unread_num"),
                    "status" to if (ci.i("unread_num") > 0) 0 else 1, "user_status" to 1)
            } else emptyList()
            circles + chats
        }
        get("apiv1/user/privateMessageRefresh") { r ->
            val me = r.me(); val peer = r.long("user_id")
            val all = t("chats").filter { (it.l("from") == me.l("id") && it.l("to") == peer) || (it.l("from") == peer && it.l("to") == me.l("id")) }.sortedBy { it.l("id") }
            all.filter { it.l("to") == me.l("id") }.forEach { it.put("read", true) }
            val cursor = r.optLong("id"); val pre = r.optInt("pre_length"); val suf = r.optInt("suffix_length")
            val out = if (cursor == null) all.takeLast(pre ?: suf ?: 20)
            else all.filter { it.l("id") < cursor }.takeLast(pre ?: 0) + all.filter { it.l("id") > cursor }.take(suf ?: 0)
            out.map { chatMessage(it, me) }
        }
        post("apiv1/circle/zan") { r ->
            val me = r.me(); val id = r.long("obj_id")
            val table = if (find("circle_messages", id) != null) "circle_likes" else if (find("chats", id) != null) "chat_likes" else throw Fail(0, "消息不存在 (no such message)")
            val state = toggle(table, me.l("id"), id); Ok(if (state == 1) "点赞成功" else "已取消", state)
        }
        get("api/version/newest") { t("versions") }
        routes["GET qrcode"] = { r ->
            // a QR picture of the path, served at xwl_ht/public/<code_img> (the detail pages put the reply after ".../xwl_ht/public")
            val m = QRCodeWriter().encode(r.str("path"), BarcodeFormat.QR_CODE, 200, 200); val img = "/qrcode/${newId()}.png"
            cos["/xwl_ht/public$img"] = "image/png" to png(m.width, m.height, 0) { x, y -> if (m[x, y]) 0 else 0xFFFFFF }
            Raw(obj("code_img" to img))
        }
        get("apiv1/Sellcompany/getLists") { t("integration") }
        post("apiv1/Sellcompany/sendMsg") { r ->
            val me = r.me(); val item = need("integration", r.long("id"))
            t("company_msgs").add(obj("id" to newId(), "from" to me.l("id"), "item_id" to item.l("id"), "create_time" to now())); Ok("发送成功", emptyList<Any>())
        }
        get("apiv1/job/lists") { Raw(t("jobs")) }
        post("apiv1/job/toudi") { r ->
            val me = r.me(); val job = need("jobs", r.long("job_id"))
            if (t("job_applies").any { it.l("uid") == me.l("id") && it.l("target") == job.l("id") }) throw Fail(0, "已投递过该职位 (already applied)")
            t("job_applies").add(obj("uid" to me.l("id"), "target" to job.l("id"), "create_time" to now())); Ok("投递成功", "投递成功")
        }
    }

    /** The first file part of a multipart body: (filename, bytes, content type). */
    private fun multipartFile(r: Req): Triple<String, ByteArray, String> {
        val boundary = r.contentType.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() }
            ?: return Triple("upload.bin", r.body, "application/octet-stream")
        val text = String(r.body, Charsets.ISO_8859_1)
        val start = text.indexOf("--$boundary").takeIf { it >= 0 } ?: throw Fail(0, "上传内容无效 (bad upload)")
        val headEnd = text.indexOf("\r\n\r\n", start).takeIf { it >= 0 } ?: throw Fail(0, "上传内容无效 (bad upload)")
        val head = text.substring(start, headEnd)
        val end = text.indexOf("\r\n--$boundary", headEnd).takeIf { it >= 0 } ?: text.length
        val name = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: "upload.bin"
        val type = Regex("Content-Type: *([^\r\n]+)", RegexOption.IGNORE_CASE).find(head)?.groupValues?.get(1) ?: "application/octet-stream"
        return Triple(name, r.body.copyOfRange(headEnd + 4, end), type)
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val s = BackendServer().start(args.firstOrNull()?.toIntOrNull() ?: 8080)
            println("backend listening at ${s.baseUrl}")
        }
    }
}
