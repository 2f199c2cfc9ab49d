/*
 * Click callback that binds the context, camera launch lambda and permission launcher once, then
 * forwards them to launchCamera on each click.
 */
package com.evnenex.ui.wardrobe

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher

internal class OpenCameraAction(
    private val context: Context,
    private val launchCameraInternal: () -> Unit,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>
) : () -> Unit {
    override fun invoke() {
        launchCamera(context, launchCameraInternal, permissionLauncher)
    }
}
