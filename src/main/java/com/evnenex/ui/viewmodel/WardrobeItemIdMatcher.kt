/*
 * Predicate object that returns true for a ClothingItem whose id equals the given itemId.
 */
package com.evnenex.ui.viewmodel

import com.evnenex.data.model.ClothingItem

private class WardrobeItemIdMatcher(
    private val itemId: String
) : (ClothingItem) -> Boolean {
    override fun invoke(item: ClothingItem): Boolean {
        return item.id == itemId
    }
}
