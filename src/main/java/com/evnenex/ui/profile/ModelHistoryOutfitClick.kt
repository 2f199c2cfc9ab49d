/*
 * Click action bound to the already prepared outfit object rather than an index, so the list is
 * not read again when it fires.
 */
package com.evnenex.ui.profile

import com.evnenex.data.model.Outfit

class ModelHistoryOutfitClick internal constructor(
    private val onOutfitClick: (Outfit) -> Unit,
    private val safeOutfit: Outfit,
) : () -> Unit {
    override fun invoke() = onOutfitClick(safeOutfit)
}
