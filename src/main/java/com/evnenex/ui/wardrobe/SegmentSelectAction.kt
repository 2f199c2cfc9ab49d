/*
 * Click callback that passes its fixed segment index to onSelectionChange.
 */
package com.evnenex.ui.wardrobe

internal class SegmentSelectAction(
    private val onSelectionChange: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        onSelectionChange(index)
    }
}
