/*
 * Fits a (String) -> Unit error callback and writes only to the three caller-owned Compose states.
 */
package com.evnenex.ui.auth

import androidx.compose.runtime.MutableState

/** 登录错误处理 */
internal class LoginErrorHandler(
    private val isLoggingIn: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
    private val showError: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(message: String) {
        // The logging-in state ends first, then the message is stored before showError makes it
        // visible.
        isLoggingIn.value = false; errorMessage.value = message; showError.value = true
    }
}
