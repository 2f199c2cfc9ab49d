/*
 * Closes the dropdown by writing false to the shared expanded state.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.runtime.MutableState

internal class CollapseDropdownAction(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}
