/*
 * Text-change callback that stores each new value in the shared item-name state, replacing the
 * previous one.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.runtime.MutableState

internal class ItemNameChangeAction(private val itemName: MutableState<String>) :
    Function1<String, Unit> {
    override fun invoke(newName: String) {
        itemName.value = newName
    }
}
