/*
 * Fits a (String) -> Unit error callback and writes only to the three caller-owned Compose states.
 */
package com.evnenex.ui.auth

import androidx.compose.runtime.MutableState

/** 发送验证码错误处理 */
internal class SendCodeErrorHandler(
    private val isSendingCode: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
    private val showError: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(message: String) {
        // Sending ends first, then the message is stored before showError makes it visible.
        isSendingCode.value = false; errorMessage.value = message; showError.value = true
    }
}
