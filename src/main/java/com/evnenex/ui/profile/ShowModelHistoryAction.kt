/*
 * Callable that sets the shared showModelHistory state to true on each invocation; repeated calls
 * leave it true.
 */
package com.evnenex.ui.profile

import androidx.compose.runtime.MutableState

internal class ShowModelHistoryAction(
    private val showModelHistory: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showModelHistory.value = true
    }
}
