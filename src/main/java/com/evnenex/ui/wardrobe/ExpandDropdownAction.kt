/*
 * Opens the dropdown by writing true to the shared expanded state.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.runtime.MutableState

internal class ExpandDropdownAction(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = true
    }
}
