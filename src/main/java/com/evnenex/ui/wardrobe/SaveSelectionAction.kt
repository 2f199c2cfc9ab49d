/*
 * Passes the selected category to onSave, reading the shared state when invoked, not when
 * constructed.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.runtime.MutableState
import com.evnenex.data.model.ClothingCategory

internal class SaveSelectionAction(
    private val onSave: (ClothingCategory) -> Unit,
    private val selectedCategory: MutableState<ClothingCategory>,
) : () -> Unit {
    override fun invoke() {
        onSave(selectedCategory.value)
    }
}
