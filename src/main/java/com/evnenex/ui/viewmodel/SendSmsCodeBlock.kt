/*
 * Requests an SMS code for phone and reports the outcome as Any. It returns Unit only when the
 * HTTP call succeeds with a non-null body whose success flag is set. Otherwise it returns an error
 * message string.
 */
package com.evnenex.ui.viewmodel

import com.evnenex.network.RetrofitClient
import com.evnenex.network.SendSmsCodeRequest
import kotlin.coroutines.cancellation.CancellationException

internal class SendSmsCodeBlock(
    private val phone: String
) {
    suspend operator fun invoke(): Any {
        return try {
            val response = RetrofitClient.apiService.sendSmsCode(SendSmsCodeRequest(phone))
            val body = response.body()
            if (response.isSuccessful && body != null && body.success) {
                Unit
            } else {
                body?.message ?: "发送失败"
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of becoming an error message.
            throw e
        } catch (e: Throwable) {
            e.message ?: "请求失败"
        }
    }
}
