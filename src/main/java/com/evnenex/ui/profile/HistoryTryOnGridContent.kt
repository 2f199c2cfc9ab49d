/*
 * Fills a lazy grid with one cell per outfit, keyed by position. Each cell is drawn by a
 * HistoryTryOnDialogItem, and an empty list adds no cells.
 */
package com.evnenex.ui.profile

import androidx.compose.foundation.lazy.grid.LazyGridScope

import com.evnenex.data.model.Outfit

internal class HistoryTryOnGridContent(
    private val outfits: List<Outfit>,
    private val onOutfitClick: (Outfit) -> Unit,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) =
        scope.items(outfits.size, key = null, itemContent = { HistoryTryOnDialogItem(outfits, onOutfitClick)(this, it) })
}
