/*
 * Wraps a per-item content-type lambda as a function of index by looking the item up in items.
 */
package com.evnenex.ui.wardrobe

import com.evnenex.data.model.ClothingItem

class ItemContentType(
    private val contentType: (ClothingItem) -> Any?,
    private val items: List<ClothingItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
