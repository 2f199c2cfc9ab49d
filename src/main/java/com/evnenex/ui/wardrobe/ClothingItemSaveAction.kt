/*
 * Callback object that saves a copy of the item with the name and category currently held in
 * shared state.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.runtime.MutableState
import com.evnenex.data.model.ClothingCategory
import com.evnenex.data.model.ClothingItem

internal class ClothingItemSaveAction(
    private val item: ClothingItem,
    private val onSave: (ClothingItem) -> Unit,
    private val itemName: MutableState<String>,
    private val selectedCategory: MutableState<ClothingCategory>
) : Function0<Unit> {
    override fun invoke() {
        // Both states are read when invoked, not when constructed; copy keeps every other field of
        // the item.
        onSave(item.copy(name = itemName.value, category = selectedCategory.value))
    }
}
