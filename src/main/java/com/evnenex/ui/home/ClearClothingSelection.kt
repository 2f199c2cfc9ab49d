/*
 * Empties the selected clothing images and then sets the picker flag, so the user starts a new
 * selection straight away.
 */
package com.evnenex.ui.home

import androidx.compose.runtime.MutableState

internal class ClearClothingSelection(
    private val selectedClothingImages: MutableState<List<ByteArray>>,
    private val showClothingPicker: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        selectedClothingImages.value = emptyList()
        showClothingPicker.value = true
    }
}
