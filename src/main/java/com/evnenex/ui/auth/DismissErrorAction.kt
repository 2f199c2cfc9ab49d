/*
 * Fits any () -> Unit slot; setting showError to false hides whatever reads that state.
 */
package com.evnenex.ui.auth

import androidx.compose.runtime.MutableState

/** 关闭错误提示 */
internal class DismissErrorAction(
    private val showError: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() { showError.value = false }
}
