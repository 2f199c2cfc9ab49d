/*
 * Invoking replaces the whole overlay stack with a single Settings entry, dropping any overlays
 * already stacked.
 */
package com.evnenex.ui.profile

import androidx.compose.runtime.MutableState

internal class ShowSettingsOverlayAction(
    private val overlayStack: MutableState<List<ProfileOverlay>>,
) : () -> Unit {
    override fun invoke() {
        overlayStack.value = listOf(ProfileOverlay.Settings)
    }
}
