/*
 * Callable that sets the shared showHistoryTryOn state to true on each invocation; repeated calls
 * leave it true.
 */
package com.evnenex.ui.profile

import androidx.compose.runtime.MutableState

internal class ShowHistoryTryOnAction(
    private val showHistoryTryOn: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showHistoryTryOn.value = true
    }
}
