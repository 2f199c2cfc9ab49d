/*
 * Saves the given outfit list through the view model's repository when invoked from a coroutine.
 */
package com.evnenex.ui.viewmodel

import com.evnenex.data.model.Outfit

internal class SaveOutfitItemsBlock(
    private val viewModel: AppViewModel,
    private val currentItems: List<Outfit>
) {
    suspend operator fun invoke() {
        viewModel.repository.saveOutfitItems(currentItems)
    }
}
