/*
 * Closes the delete alert by clearing the shared flag; no callbacks run.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.runtime.MutableState

internal class HideDeleteAlertAction(
    private val showDeleteAlert: MutableState<Boolean>
) {
    operator fun invoke() {
        showDeleteAlert.value = false
    }
}
