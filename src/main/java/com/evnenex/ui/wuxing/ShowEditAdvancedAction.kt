/*
 * Sets the shared showEditAdvanced flag to true; repeated calls have no further effect.
 */
package com.evnenex.ui.wuxing

import androidx.compose.runtime.MutableState

internal class ShowEditAdvancedAction(
    private val showEditAdvanced: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        showEditAdvanced.value = true
    }
}
