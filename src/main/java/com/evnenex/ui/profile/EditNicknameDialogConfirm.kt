/*
 * Confirm action that reads the text state's value only when invoked and passes it to the
 * callback.
 */
package com.evnenex.ui.profile

import androidx.compose.runtime.MutableState

class EditNicknameDialogConfirm internal constructor(
    private val onConfirm: (String) -> Unit,
    private val text: MutableState<String>,
) : () -> Unit {
    override fun invoke() = onConfirm(text.value)
}
