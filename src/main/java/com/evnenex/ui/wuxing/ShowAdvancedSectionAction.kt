/*
 * Reveals the advanced section by setting its shared flag true; this action never clears it.
 */
package com.evnenex.ui.wuxing

import androidx.compose.runtime.MutableState

internal class ShowAdvancedSectionAction(
    private val showAdvancedSection: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        showAdvancedSection.value = true
    }
}
