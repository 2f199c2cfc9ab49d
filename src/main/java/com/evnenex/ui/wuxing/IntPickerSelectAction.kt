/*
 * Click handler for one picker option: reports opt through onSelect, then sets expanded to false
 * to close the menu.
 */
package com.evnenex.ui.wuxing

import androidx.compose.runtime.MutableState

internal class IntPickerSelectAction(
    private val onSelect: (Int) -> Unit,
    private val opt: Int,
    private val expanded: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        onSelect(opt)
        expanded.value = false
    }
}
