/*
 * Predicate object that returns true for an Outfit whose id equals the given outfitId.
 */
package com.evnenex.ui.viewmodel

import com.evnenex.data.model.Outfit

private class OutfitIdMatcher(
    private val outfitId: String
) : (Outfit) -> Boolean {
    override fun invoke(outfit: Outfit): Boolean {
        return outfit.id == outfitId
    }
}
