/*
 * Fills the model history grid with one cell per outfit. Each cell is drawn by a
 * ModelHistoryDialogItem, which falls back to a placeholder when preparing its outfit fails. Zero
 * outfits give an empty grid.
 */
package com.evnenex.ui.profile

import androidx.compose.foundation.lazy.grid.LazyGridScope

import com.evnenex.data.model.Outfit

internal class ModelHistoryGridContent(
    private val outfits: List<Outfit>,
    private val onOutfitClick: (Outfit) -> Unit,
) : (LazyGridScope) -> Unit {
    /**
     * Position-keyed cells; each one caches its check by outfit.
     */
    override fun invoke(scope: LazyGridScope) =
        scope.items(outfits.size, key = null, itemContent = { ModelHistoryDialogItem(outfits, onOutfitClick)(this, it) })
}
