/*
 * Does the same as the plain save action: stores the current profile in the view model, then
 * dismisses.
 */
package com.evnenex.ui.wuxing

import androidx.compose.runtime.MutableState
import com.evnenex.data.model.WuxingProfile
import com.evnenex.ui.viewmodel.AppViewModel

internal class SaveProfileDismissAction(
    private val viewModel: AppViewModel,
    private val onDismiss: () -> Unit,
    private val profile: MutableState<WuxingProfile>,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.updateWuxingProfile(profile.value)
        // Runs only after the update call returns.
        onDismiss()
    }
}
