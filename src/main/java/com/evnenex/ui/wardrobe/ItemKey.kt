/*
 * Wraps a per-item key lambda as a function of index, so the index must be within items.
 */
package com.evnenex.ui.wardrobe

import com.evnenex.data.model.ClothingItem

class ItemKey(
    private val key: (ClothingItem) -> Any,
    private val items: List<ClothingItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
