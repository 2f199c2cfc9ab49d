/*
 * Renders one wardrobe grid cell by taking the item at the given index and binding click and
 * delete to callbacks that receive that item.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.evnenex.data.model.ClothingItem

@Composable
fun LazyGridItemScope.WardrobeItemCell(
    index: Int,
    items: List<ClothingItem>,
    onItemClick: (ClothingItem) -> Unit,
    onItemDelete: (ClothingItem) -> Unit
) {
    val item = items[index]
    ClothingItemCard(
        item = item,
        onClick = { onItemClick(item) },
        onDelete = { onItemDelete(item) }
    )
}
