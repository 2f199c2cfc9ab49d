/*
 * Records a tapped category in the shared selection, then collapses the menu. It only changes
 * state and never calls onSave.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.runtime.MutableState
import com.evnenex.data.model.ClothingCategory

internal class SelectCategoryAction(
    private val category: ClothingCategory,
    private val selectedCategory: MutableState<ClothingCategory>,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        selectedCategory.value = category
        expanded.value = false
    }
}
