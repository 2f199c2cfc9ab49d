package com.evnenex.ui.wardrobe

import androidx.compose.runtime.MutableState

private class HideDeleteAlertAction(
    private val showDeleteAlert: MutableState<Boolean>
) {
    operator fun invoke() {
        // Cancel path: closes the alert without deleting or dismissing.
        showDeleteAlert.value = false
    }
}
