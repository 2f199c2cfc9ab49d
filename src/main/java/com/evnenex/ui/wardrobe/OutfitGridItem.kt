/*
 * Renders one grid cell by looking up the outfit at the given index and showing it as an
 * OutfitCard.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.evnenex.data.model.Outfit

class OutfitGridItem(
    private val items: List<Outfit>,
    private val onOutfitClick: (Outfit) -> Unit,
    private val onOutfitDelete: (Outfit) -> Unit
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The outfit is captured here, so the click and delete callbacks report this card's outfit
        // and not a bare index.
        val outfit = items[index]
        OutfitCard(
            outfit = outfit,
            onClick = { onOutfitClick(outfit) },
            onDelete = { onOutfitDelete(outfit) }
        )
    }
}
