/*
 * A click handler that opens the clothing picker while fewer than six images are selected. At six
 * or more it sets an error message instead and leaves the picker flag untouched.
 */
package com.evnenex.ui.home

import androidx.compose.runtime.MutableState

internal class PickClothingAction(
    private val selectedClothingImages: MutableState<List<ByteArray>>,
    private val errorMessage: MutableState<String?>,
    private val showClothingPicker: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        if (selectedClothingImages.value.size >= 6) {
            errorMessage.value = "最多只能选择6张图片"
        } else {
            showClothingPicker.value = true
        }
    }
}
