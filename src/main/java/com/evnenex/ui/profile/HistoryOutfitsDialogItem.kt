/*
 * Draws one cell of the outfits history grid. It shows the outfit at the cell's index as a
 * full-width collection card, and a click on the card reports that outfit.
 */
package com.evnenex.ui.profile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.evnenex.data.model.Outfit
import com.evnenex.ui.outfit.OutfitCollectionCard

internal class HistoryOutfitsDialogItem(
    private val outfits: List<Outfit>,
    private val onOutfitClick: (Outfit) -> Unit,
) : @Composable ((LazyGridItemScope, Int) -> Unit) {
    /**
     * The grid scope is unused. The index must lie within outfits, or the lookup throws. A new
     * click action is built on every composition.
     */
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) = OutfitCollectionCard(outfits[index], HistoryOutfitsOutfitClick(onOutfitClick, outfits, index), Modifier.fillMaxWidth())
}
