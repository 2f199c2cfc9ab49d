/*
 * No-argument callback that sets the shared full-screen image flag to true; it never sets the flag
 * back to false.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.runtime.MutableState

internal class ShowFullScreenImageAction(
    private val showFullScreenImage: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showFullScreenImage.value = true
    }
}
