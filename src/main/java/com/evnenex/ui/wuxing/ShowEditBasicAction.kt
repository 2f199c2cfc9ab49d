/*
 * Sets the shared showEditBasic flag to true; repeated calls have no further effect.
 */
package com.evnenex.ui.wuxing

import androidx.compose.runtime.MutableState

internal class ShowEditBasicAction(
    private val showEditBasic: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        showEditBasic.value = true
    }
}
