/*
 * Fits any () -> Unit slot; isLoggingIn is cleared before onDismiss runs, so onDismiss already
 * sees login stopped.
 */
package com.evnenex.ui.auth

import androidx.compose.runtime.MutableState

/** 结束登录状态并调用 onDismiss */
internal class LoginDismissAction(
    private val onDismiss: () -> Unit,
    private val isLoggingIn: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() { isLoggingIn.value = false; onDismiss() }
}
