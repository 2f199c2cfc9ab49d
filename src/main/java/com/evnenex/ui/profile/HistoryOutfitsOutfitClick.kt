/*
 * Click action that looks up the outfit at the stored index only when invoked, then passes it to
 * the callback.
 */
package com.evnenex.ui.profile

import com.evnenex.data.model.Outfit

class HistoryOutfitsOutfitClick internal constructor(
    private val onOutfitClick: (Outfit) -> Unit,
    private val outfits: List<Outfit>,
    private val index: Int,
) : () -> Unit {
    override fun invoke() = onOutfitClick(outfits[index])
}
