/*
 * Callable that sets the shared showHistoryOutfits state to true each time it is invoked, which
 * Compose readers observe.
 */
package com.evnenex.ui.profile

import androidx.compose.runtime.MutableState

internal class ShowHistoryOutfitsAction(
    private val showHistoryOutfits: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showHistoryOutfits.value = true
    }
}
