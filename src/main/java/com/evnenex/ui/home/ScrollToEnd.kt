/*
 * Animates a scroll to the end of the ScrollState, but only when a model photo is present and at
 * least one clothing image is selected.
 */
package com.evnenex.ui.home

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ScrollToEnd(
    private val modelPhoto: ByteArray?,
    private val scrollState: ScrollState,
    private val selectedClothingImages: MutableState<List<ByteArray>>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (modelPhoto != null && selectedClothingImages.value.isNotEmpty()) {
            delay(100L)
            // maxValue is read after the pause, so any change in content size made during the
            // delay is picked up.
            scrollState.animateScrollTo(scrollState.maxValue)
        }
    }
}
