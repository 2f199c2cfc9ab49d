/*
 * Drops the image at the position fixed when this object was built by assigning a filtered copy of
 * the list. An out-of-range index keeps every element.
 */
package com.evnenex.ui.home

import androidx.compose.runtime.MutableState

internal class RemoveClothingAt(
    private val selectedClothingImages: MutableState<List<ByteArray>>,
    private val index: Int,
) : Function0<Unit> {
    override fun invoke() {
        selectedClothingImages.value =
            selectedClothingImages.value
                .filterIndexed { i, _ ->
                    i != index
                }
    }
}
