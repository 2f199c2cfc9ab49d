package com.evnenex.ui.home

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import com.evnenex.theme.AppColors
import com.evnenex.theme.AppTypography
import com.evnenex.ui.viewmodel.AppViewModel
import com.evnenex.ui.wardrobe.ImageSourceButtons
import com.evnenex.ui.wardrobe.OpenCameraAction
import com.evnenex.ui.wardrobe.PhotoDialog
import com.evnenex.ui.wardrobe.PickImageAction
import com.evnenex.utils.ByteArrayImage
import com.evnenex.utils.ImageUtils

/**
 * 创建专属模特：选一张全身照，经人像抠图生成模特照片；成功后关闭，失败时显示原因（已改用原图）。
 */
@Composable
fun ModelPhotoUploadDialog(viewModel: AppViewModel, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val photo = remember { mutableStateOf<ByteArray?>(null) }
    val isGenerating = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        ImageUtils.readBytes(context, uri)?.let { photo.value = it; errorMessage.value = null }
    }
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        bitmap?.let { photo.value = ImageUtils.bitmapToByteArray(it, 90); errorMessage.value = null }
    }
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) camera.launch(null)
    }

    PhotoDialog("创建专属模特", 260, isGenerating.value, onDismiss = { if (!isGenerating.value) onDismiss() }, frame = {
        val current = photo.value
        if (current != null) {
            ByteArrayImage(current, "模特照片", Modifier.fillMaxSize(), ContentScale.Fit)
        } else {
            Text("上传一张全身照", style = AppTypography.caption, color = AppColors.TextTertiary)
        }
    }) {
        errorMessage.value?.let { Text(it, style = AppTypography.caption, color = Color(0xFFD32F2F)) }
        ImageSourceButtons(PickImageAction(picker), OpenCameraAction(context, { camera.launch(null) }, permission))
        val current = photo.value
        Button(
            onClick = {
                if (current != null) {
                    isGenerating.value = true
                    errorMessage.value = null
                    viewModel.generateModelPhoto(
                        current,
                        onSuccess = { isGenerating.value = false; onDismiss() },
                        onError = { isGenerating.value = false; errorMessage.value = it }
                    )
                }
            },
            enabled = current != null && !isGenerating.value,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.PrimaryPink)
        ) {
            Text(if (isGenerating.value) "生成中…" else "生成专属模特", style = AppTypography.button, color = Color.White)
        }
        TextButton(onClick = onDismiss, enabled = !isGenerating.value) { Text("关闭", color = AppColors.TextSecondary) }
    }
}
