/*
 * Fits a () -> Unit slot and writes only to the two states passed in.
 */
package com.evnenex.ui.auth

import androidx.compose.runtime.MutableState

/** 结束 sending 状态并将倒计时重置为 60 秒 */
internal class ResendCodeAction(
    private val isSendingCode: MutableState<Boolean>,
    private val countdownSeconds: MutableState<Int>
) : () -> Unit {
    /**
     * Overwrites any remaining count, so it always restarts from 60.
     */
    override fun invoke() { isSendingCode.value = false; countdownSeconds.value = 60 }
}
