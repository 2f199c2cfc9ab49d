/*
 * No-argument callback that closes a menu by setting the shared expanded flag to false.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.runtime.MutableState

internal class CollapseMenuAction(private val expanded: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        expanded.value = false
    }
}
