/*
 * Stores each new string in the given text state, replacing its whole value.
 */
package com.evnenex.ui.profile

import androidx.compose.runtime.MutableState

class EditNicknameDialogTextChange internal constructor(
    private val text: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(newText: String) {
        text.value = newText
    }
}
