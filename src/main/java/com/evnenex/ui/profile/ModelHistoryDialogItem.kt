/*
 * Draws one cell of the model history grid. It takes the outfit at the cell's index, makes sure
 * its items list is non-null, and shows it as a full-width collection card whose click reports
 * that same object. If that preparation throws, the exception is logged together with the outfit
 * id. In that case the cell shows a fixed caption in a placeholder box of the same shape instead.
 */
package com.evnenex.ui.profile

import android.util.Log

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.evnenex.data.model.Outfit
import com.evnenex.theme.AppColors
import com.evnenex.theme.AppTypography
import com.evnenex.ui.outfit.OutfitCollectionCard

internal class ModelHistoryDialogItem(
    private val outfits: List<Outfit>,
    private val onOutfitClick: (Outfit) -> Unit,
) : @Composable ((LazyGridItemScope, Int) -> Unit) {
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // An index outside outfits throws here, before the try block, so the placeholder fallback
        // does not cover it.
        val outfit = outfits[index]
        // Keyed by the outfit itself: an updated outfit with the same id is checked and drawn
        // afresh, while recomposition with an equal outfit reuses the cached result.
        val safeOutfit = remember(outfit) {
            try {
                // A null items list is replaced in place with an empty list, so the outfit is
                // mutated rather than copied. For example, an outfit with null items reaches the
                // card and the click with zero items.
                if (outfit.items == null) {
                    outfit.items = emptyList()
                    outfit
                } else {
                    // An outfit that already has items is passed through unchanged.
                    outfit
                }
            } catch (e: Exception) {
                // Logs at error level with a fixed tag, appending the outfit id to the message and
                // attaching the exception.
                Log.e("ModelHistoryDialog", "\u5904\u7406outfit\u5931\u8d25: " + outfit.id, e)
                null
            }
        }
        // The value is null only when the catch branch ran, since both other branches return the
        // outfit.
        if (safeOutfit != null) {
            OutfitCollectionCard(safeOutfit, ModelHistoryOutfitClick(onOutfitClick, safeOutfit), Modifier.fillMaxWidth())
        } else {
            // The placeholder keeps a 0.75 width-to-height ratio, so a cell 300 px wide becomes
            // 400 px tall.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.75f)
                    .background(AppColors.BackgroundLight),
                contentAlignment = Alignment.Center,
            ) {
                // Shows a fixed caption in the secondary text colour.
                Text("\u52a0\u8f7d\u5931\u8d25", color = AppColors.TextSecondary, style = AppTypography.caption)
            }
        }
    }
}
