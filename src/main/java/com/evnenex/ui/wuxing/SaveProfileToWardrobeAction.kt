/*
 * Saves the edited profile, selects the wardrobe tab through the view model, then dismisses.
 */
package com.evnenex.ui.wuxing

import androidx.compose.runtime.MutableState
import com.evnenex.data.model.TabItem
import com.evnenex.data.model.WuxingProfile
import com.evnenex.ui.viewmodel.AppViewModel

internal class SaveProfileToWardrobeAction(
    private val viewModel: AppViewModel,
    private val onDismiss: () -> Unit,
    private val profile: MutableState<WuxingProfile>,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.updateWuxingProfile(profile.value)
        // Saving comes first, so the tab switch follows the profile update.
        viewModel.updateSelectedTab(TabItem.WARDROBE)
        onDismiss()
    }
}
