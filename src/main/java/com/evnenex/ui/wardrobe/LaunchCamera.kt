/*
 * Starts the camera at once when CAMERA is already granted. Otherwise it only asks for the
 * permission.
 */
package com.evnenex.ui.wardrobe

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.core.content.ContextCompat

/** 已有相机权限时直接拍照，否则先申请 CAMERA 权限 */
internal fun launchCamera(
    context: Context,
    launch: () -> Unit,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>
) {
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
        launch()
    } else {
        // Does not call launch; the permission launcher's own callback must do that on grant.
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }
}
