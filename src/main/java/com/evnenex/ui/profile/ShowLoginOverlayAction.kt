/*
 * Invoking replaces the whole overlay stack with only Login, discarding any overlays that were
 * already open.
 */
package com.evnenex.ui.profile

import androidx.compose.runtime.MutableState

internal class ShowLoginOverlayAction(
    private val overlayStack: MutableState<List<ProfileOverlay>>,
) : () -> Unit {
    override fun invoke() {
        overlayStack.value = listOf(ProfileOverlay.Login)
    }
}
