/*
 * No-argument callback that opens a menu by setting the shared expanded flag to true.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.runtime.MutableState

internal class ExpandMenuAction(private val expanded: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        expanded.value = true
    }
}
