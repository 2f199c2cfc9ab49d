/*
 * Calls the backend through RetrofitClient and WuxingAIService against StubApiServer. It covers
 * SMS codes, plus the daily advice fallback when the advice path is marked down.
 */
package com.evnenex

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evnenex.network.RetrofitClient
import com.evnenex.network.SendSmsCodeRequest
import com.evnenex.stubs.StubApiServer
import com.evnenex.utils.WuxingAIService
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class BackendTest {
    init { StubApiServer.ensureStarted() }

    /**
     * Parses yyyy-MM-dd as midnight in Asia/Shanghai, so each request refers to that calendar day
     * there.
     */
    private fun chinaDate(text: String) =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("Asia/Shanghai") }.parse(text)!!

    @Test
    fun settingPointsRetrofitAtTheStandIn() = runBlocking {
        val response = RetrofitClient.apiService.sendSmsCode(SendSmsCodeRequest("13900001111"))
        assertTrue(response.body()!!.success)
        assertEquals(6, StubApiServer.sentCodes["13900001111"]!!.length)
        // A blank phone number gets success false, and no code is expected for it.
        assertEquals(false, RetrofitClient.apiService.sendSmsCode(SendSmsCodeRequest(" ")).body()!!.success)
    }

    @Test
    fun wuxingAdviceFromBackendElseLocalFallback() = runBlocking {
        val fromBackend = WuxingAIService.queryDailyWuxingAdvice(chinaDate("2026-03-01")).getOrThrow()
        assertEquals("2026-03-01", fromBackend.dateInfo)
        assertTrue(fromBackend.greatLuckColors!!.colors.isNotEmpty())

        // Adding a path to downPaths makes that endpoint fail. The advice call still succeeds with
        // a local result that has no dateInfo, and the finally block restores the path for later
        // tests.
        StubApiServer.downPaths += "/api/v1/wuxing-daily-advice"
        try {
            val fallback = WuxingAIService.queryDailyWuxingAdvice(chinaDate("2026-03-02")).getOrThrow()
            assertNull(fallback.dateInfo)
            assertEquals("大吉色（贵人色）", fallback.greatLuckColors!!.title)
        } finally {
            StubApiServer.downPaths.clear()
        }
    }
}
