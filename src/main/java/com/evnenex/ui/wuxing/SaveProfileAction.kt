/*
 * Saves the edited profile to the view model, then dismisses.
 */
package com.evnenex.ui.wuxing

import androidx.compose.runtime.MutableState
import com.evnenex.data.model.WuxingProfile
import com.evnenex.ui.viewmodel.AppViewModel

internal class SaveProfileAction(
    private val viewModel: AppViewModel,
    private val onDismiss: () -> Unit,
    private val profile: MutableState<WuxingProfile>,
) : Function0<Unit> {
    override fun invoke() {
        // Reads profile.value at click time, so the latest edits are saved.
        viewModel.updateWuxingProfile(profile.value)
        onDismiss()
    }
}
