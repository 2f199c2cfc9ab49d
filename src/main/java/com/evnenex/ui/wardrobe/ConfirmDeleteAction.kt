/*
 * Confirms a delete: clears the shared alert flag, then calls the delete callback before the
 * dismiss callback.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.runtime.MutableState

internal class ConfirmDeleteAction(
    private val onDelete: () -> Unit,
    private val onDismiss: () -> Unit,
    private val showDeleteAlert: MutableState<Boolean>
) {
    operator fun invoke() {
        showDeleteAlert.value = false
        onDelete()
        onDismiss()
    }
}
