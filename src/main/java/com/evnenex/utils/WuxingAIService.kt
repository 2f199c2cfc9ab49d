/*
 * Fetches daily five-element colour advice from a backend over HTTP and falls back to a local
 * calculation whenever that fetch cannot be used. queryDailyWuxingAdvice turns the date into a
 * China-calendar day string and returns a cached answer for that day if one exists. Otherwise it
 * calls the backend, validates the JSON envelope and payload, and caches only a valid backend
 * result. createFallbackAdvice maps WuxingCalculator output into the same response shape, so
 * callers get one type either way.
 */
package com.evnenex.utils

import android.util.Log
import com.google.gson.Gson
import com.evnenex.data.model.WuxingCalculator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * 五行 AI 建议服务
 * 请求 Go 后端 /api/v1/wuxing-daily-advice，非 2xx、数据无效或异常时本地计算兜底
 */
object WuxingAIService {

    /**
     * Read once when the object is initialised, so changing the system property later has no
     * effect on the URL used.
     */
    private val BASE_URL = System.getProperty("evnenex.wuxing.url", "https://backend.example")
    private val gson = Gson()
    /**
     * Holds a single day. A later successful fetch for a different day overwrites it, and fallback
     * results are never stored, so the next call for that day tries the backend again.
     */
    private var cachedAdviceDate: String? = null
    private var cachedAdvice: DailyWuxingAdviceResponse? = null
    private const val TAG = "WuxingAI"
    private val okHttp = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()
    private val chinaTz = TimeZone.getTimeZone("Asia/Shanghai")
    /**
     * Formatting in Asia/Shanghai makes the cache key and the query parameter follow the China
     * calendar day. For example, an instant at 23:30 UTC already yields the next day's date
     * string.
     */
    private val dateFormatCache = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = chinaTz }

    /**
     * Every path, including errors, returns Result.success, so callers cannot tell backend advice
     * from local advice through the Result. The blocking OkHttp call runs on the IO dispatcher.
     */
    suspend fun queryDailyWuxingAdvice(date: Date = Date()): Result<DailyWuxingAdviceResponse> = withContext(Dispatchers.IO) {
        // SimpleDateFormat keeps mutable state, so the shared instance is locked while it formats.
        val dateStr = synchronized(dateFormatCache) { dateFormatCache.format(date) }

        if (cachedAdviceDate == dateStr && cachedAdvice != null) {
            Log.d(TAG, "使用缓存的AI建议 日期=$dateStr")
            return@withContext Result.success(cachedAdvice!!)
        }

        val url = "$BASE_URL/api/v1/wuxing-daily-advice?date=$dateStr"
        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        try {
            Log.d(TAG, "请求 Go 后端: $url")
            val response = okHttp.newCall(request).execute()

            if (!response.isSuccessful) {
                Log.e(TAG, "API请求失败 HTTP ${response.code}，使用本地计算")
                // The response is closed before returning so its connection is released.
                response.close()
                return@withContext Result.success(createFallbackAdvice(date))
            }

            // A missing body becomes an empty string, which JSONObject rejects with a
            // JSONException, so control lands in the catch block and uses the fallback.
            val body = response.body?.string() ?: ""
            val json = JSONObject(body)
            if (!json.optBoolean("success", false)) {
                val msg = json.optString("message", "请求失败")
                Log.w(TAG, "后端返回: $msg，使用本地计算")
                return@withContext Result.success(createFallbackAdvice(date))
            }

            // optJSONObject gives null when data is not an object, and opt then picks up any other
            // value. Gson re-serialises that value, and a non-object such as a string fails the
            // Gson parse, which also ends in the fallback.
            val dataObj = json.optJSONObject("data") ?: json.opt("data")
            if (dataObj == null) {
                Log.w(TAG, "后端未返回 data，使用本地计算")
                return@withContext Result.success(createFallbackAdvice(date))
            }

            val dataJson = when (dataObj) {
                is JSONObject -> dataObj.toString()
                else -> gson.toJson(dataObj)
            }
            val result = gson.fromJson(dataJson, DailyWuxingAdviceResponse::class.java)
            if (result.dominantElement.isBlank()) {
                Log.w(TAG, "后端返回数据无效，使用本地计算")
                return@withContext Result.success(createFallbackAdvice(date))
            }
            // A null greatLuckColors and an empty colour list are both rejected.
            if (result.greatLuckColors?.colors.isNullOrEmpty()) {
                Log.w(TAG, "后端返回数据无效，使用本地计算")
                return@withContext Result.success(createFallbackAdvice(date))
            }
            cachedAdviceDate = dateStr
            cachedAdvice = result
            Log.d(TAG, "成功获取五行建议 dominantElement=${result.dominantElement}")
            Result.success(result)
        } catch (e: Exception) {
            Log.e(TAG, "请求失败，使用本地计算", e)
            Result.success(createFallbackAdvice(date))
        }
    }

    /**
     * The great-luck list falls back to the dominant element's own colour when empty, so local
     * advice never fails the non-empty rule applied to backend data. The texts are fixed per
     * category, and only the avoid category has a suggestion instead of scenes.
     */
    private fun createFallbackAdvice(date: Date): DailyWuxingAdviceResponse {
        val today = WuxingCalculator.calculateDailyWuxing(date)
        val greatLuck = today.greatLuckColors.map { it.colorName }
        val goodLuck = today.goodLuckColors.map { it.colorName }
        val neutral = today.neutralColors.map { it.colorName }
        val avoid = today.avoidColors.map { it.colorName }
        val elementValue = today.dominantElement.displayName
        val description = today.description

        val greatDetail = ColorCategoryDetailResponse(
            title = "大吉色（贵人色）",
            colors = greatLuck.ifEmpty { listOf(today.dominantElement.colorName) },
            principle = "大环境生助你，办事易成",
            meaning = "易招贵人相助，人缘与异性缘提升",
            scenes = listOf("重要会议", "谈判", "面试", "社交场合"),
            suggestion = null
        )
        val goodDetail = ColorCategoryDetailResponse(
            title = "次吉色（协调色）",
            colors = goodLuck,
            principle = "与当日五行同属，为比肩关系",
            meaning = "幸运眷顾，行事顺利",
            scenes = listOf("团队协作", "商务沟通", "日常办公"),
            suggestion = null
        )
        val neutralDetail = ColorCategoryDetailResponse(
            title = "中平色（奋斗色）",
            colors = neutral,
            principle = "克者为财",
            meaning = "做事较累，但付出终有收获",
            scenes = listOf("体力劳动", "攻坚任务", "学习备考"),
            suggestion = null
        )
        val avoidDetail = ColorCategoryDetailResponse(
            title = "禁忌色（不利色）",
            colors = avoid,
            principle = "你去生大环境，万事较累且易遇阻碍",
            meaning = "可能压抑运势，影响心情与效率",
            scenes = null,
            suggestion = "尽量避免大面积使用，可作为小面积点缀"
        )

        return DailyWuxingAdviceResponse(
            null,
            elementValue,
            description,
            greatDetail,
            goodDetail,
            neutralDetail,
            avoidDetail,
            null
        )
    }
}
