/*
 * Starts clothing extraction for the selected image in a coroutine, and shares its progress, error
 * and result with the UI through MutableState holders.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ExtractClickAction(
    private val selectedImage: MutableState<ByteArray?>,
    private val scope: CoroutineScope,
    private val isExtracting: MutableState<Boolean>,
    private val extractError: MutableState<String?>,
    private val extractedImage: MutableState<ByteArray?>,
    private val showErrorAlert: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val imgData = selectedImage.value
        // With no image selected, the click does nothing; otherwise the progress flag is set and
        // the old error is cleared before launching, so the UI updates at once.
        if (imgData != null) {
            isExtracting.value = true
            extractError.value = null
            // The coroutine is given the imgData read above, so a later change to the selection
            // does not alter this run.
            scope.launch {
                extractClothingAndUpdate(imgData, extractedImage, extractError, showErrorAlert, isExtracting)
            }
        }
    }
}
