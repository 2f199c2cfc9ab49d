/*
 * No-argument callback that shows the delete alert by setting its shared flag to true.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.runtime.MutableState

internal class ShowDeleteAlertAction(private val showDeleteAlert: MutableState<Boolean>) :
    Function0<Unit> {
    override fun invoke() {
        showDeleteAlert.value = true
    }
}
