/*
 * Click callback that hides the error alert by setting the shared showErrorAlert flag to false.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.runtime.MutableState

internal class DismissErrorAlertAction(
    private val showErrorAlert: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showErrorAlert.value = false
    }
}
