/*
 * Verifies an SMS code for a phone and returns a Pair of token and error message, exactly one of
 * which is non-null.
 */
package com.evnenex.ui.viewmodel

import com.evnenex.network.RetrofitClient
import com.evnenex.network.VerifySmsCodeRequest
import kotlin.coroutines.cancellation.CancellationException

internal class VerifySmsPairBlock(
    private val phone: String,
    private val code: String
) {
    suspend operator fun invoke(): Pair<String?, String?> {
        return try {
            val response = RetrofitClient.apiService.verifySmsCode(
                VerifySmsCodeRequest(
                    phone = phone,
                    code = code
                )
            )
            val body = response.body()
            val token = body?.data?.token
            // All four checks must pass. A successful response whose token is null or blank still
            // yields the server message, or the default, as an error.
            if (response.isSuccessful && body != null && body.success && !token.isNullOrBlank()) {
                token to null
            } else {
                null to (body?.message ?: "验证失败")
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown; any other throwable becomes the error half of the pair.
            throw e
        } catch (e: Throwable) {
            null to (e.message ?: "请求失败")
        }
    }
}
