/*
 * A click handler whose only effect is to set the shared wardrobe-picker flag to true.
 */
package com.evnenex.ui.home

import androidx.compose.runtime.MutableState

internal class OpenWardrobePicker(
    private val showWardrobePicker: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        showWardrobePicker.value = true
    }
}
