/*
 * Builds dialogs that turn a photo into an extracted garment image. ExtractionDialog owns the
 * picked bytes, the result, a busy flag and error state. It routes the gallery picker, the camera
 * preview and the camera-permission request into one onImage path, which stores the photo, clears
 * the old result and starts extraction. PhotoDialog draws the titled frame and the control column,
 * and ExtractionDialog fills the frame with the result, the preview or a prompt. Callers pass a
 * saveArea that receives both MutableStates and builds its own item, usually with SaveButton.
 */
package com.evnenex.ui.wardrobe

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.evnenex.data.model.ClothingCategory
import com.evnenex.data.model.ClothingItem
import com.evnenex.theme.AppColors
import com.evnenex.theme.AppStyles
import com.evnenex.theme.AppTypography
import com.evnenex.utils.ByteArrayImage
import com.evnenex.utils.ImageUtils

/**
 * 添加一件衣服：相册或拍照取图，提取衣服，选品类后保存。
 */
@Composable
fun UploadOptionsDialog(onDismiss: () -> Unit, onItemExtracted: (ClothingItem) -> Unit) {
    // Plain remember, so the choice resets to TOP whenever the dialog leaves composition.
    val selectedCategory = remember { mutableStateOf(ClothingCategory.TOP) }
    val expanded = remember { mutableStateOf(false) }
    ExtractionDialog("添加衣服", onDismiss) { selectedImage, extractedImage ->
        Box {
            // Reads selectedCategory on every recomposition, so the label follows each choice made
            // in the menu.
            OutlinedButton(onClick = ExpandDropdownAction(expanded)) { Text("品类：${selectedCategory.value.displayName}") }
            DropdownMenu(expanded = expanded.value, onDismissRequest = CollapseDropdownAction(expanded)) {
                // CategoryDropdownContent returns a lambda that is invoked with the menu's
                // ColumnScope as its receiver.
                CategoryDropdownContent(selectedCategory, expanded)(this)
            }
        }
        // The chosen category supplies the item's name. The extracted bytes become imageData, and
        // the picked photo is kept as originalImageData.
        SaveButton(extractedImage, SaveSelectionAction({ category ->
            onItemExtracted(
                ClothingItem(
                    name = category.displayName,
                    category = category,
                    imageData = extractedImage.value,
                    originalImageData = selectedImage.value
                )
            )
        }, selectedCategory))
    }
}

/**
 * Reading extractedImage.value here makes the button recompose and enable as soon as a result
 * arrives. A new pick clears the value again, which disables it.
 */
@Composable
internal fun SaveButton(extractedImage: MutableState<ByteArray?>, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        enabled = extractedImage.value != null,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = AppColors.PrimaryPink)
    ) { Text("保存", style = AppTypography.button, color = Color.White) }
}

/**
 * 取图并提取衣服的对话框骨架：选好图后自动提取，结果画在棋盘格上；
 * 失败时弹出提示，可点「重新生成」再试。saveArea 放各自的保存方式。
 */
@Composable
internal fun ExtractionDialog(
    title: String,
    onDismiss: () -> Unit,
    saveArea: @Composable (selectedImage: MutableState<ByteArray?>, extractedImage: MutableState<ByteArray?>) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val selectedImage = remember { mutableStateOf<ByteArray?>(null) }
    val extractedImage = remember { mutableStateOf<ByteArray?>(null) }
    // isExtracting both shows the progress ring and disables the extract button.
    val isExtracting = remember { mutableStateOf(false) }
    val extractError = remember { mutableStateOf<String?>(null) }
    // The message and the alert flag are separate. When no message is set, the alert falls back to
    // a generic title text.
    val showErrorAlert = remember { mutableStateOf(false) }
    // The same action instance serves both automatic extraction after a pick and the manual
    // extract button.
    val extract = ExtractClickAction(selectedImage, scope, isExtracting, extractError, extractedImage, showErrorAlert)
    val onImage: (ByteArray?) -> Unit = { bytes ->
        if (bytes != null) {
            selectedImage.value = bytes
            // Clearing the result first keeps an old extraction from showing, or from being saved,
            // against the new photo.
            extractedImage.value = null
            extract()
        }
    }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        onImage(ImageUtils.readBytes(context, uri))
    }
    // A null bitmap maps to null, so a cancelled capture leaves the dialog unchanged.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        onImage(bitmap?.let { ImageUtils.bitmapToByteArray(it, 90) })
    }
    // On denial nothing happens, and the source buttons stay visible.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) camera.launch(null)
    }

    // The frame is 220 dp tall, and the ring follows isExtracting.
    PhotoDialog(title, 220, isExtracting.value, onDismiss, frame = {
        val extracted = extractedImage.value
        if (extracted != null) {
            // The result takes priority over the preview, and the preview over the prompt.
            ByteArrayImage(extracted, "提取结果", Modifier.fillMaxSize().drawBehind { CheckerboardPatternDraw(this) }, ContentScale.Fit)
        } else if (selectedImage.value != null) {
            // The preview stays up during extraction, with the ring over it, and after a failure.
            Column { SelectedImagePreview(selectedImage) }
        } else {
            Text("请选择一张照片", style = AppTypography.caption, color = AppColors.TextTertiary)
        }
    }) {
        // Before a photo is chosen only the source buttons show. Afterwards the extract button and
        // the caller's save area take their place.
        if (selectedImage.value == null) {
            ImageSourceButtons(PickImageAction(picker), OpenCameraAction(context, { camera.launch(null) }, permission))
        } else {
            Button(
                onClick = extract,
                enabled = !isExtracting.value,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = AppColors.SecondaryBlue)
            ) { ExtractButtonLabel(isExtracting)(this) }
            // saveArea receives the live state objects, not copies, so a save callback reads the
            // bytes current at click time.
            saveArea(selectedImage, extractedImage)
        }
        TextButton(onClick = onDismiss) { Text("取消", color = AppColors.TextSecondary) }
    }

    // The alert draws over the dialog. Tapping outside it or pressing its button both clear
    // showErrorAlert.
    if (showErrorAlert.value) {
        AlertDialog(
            onDismissRequest = DismissErrorAlertAction(showErrorAlert),
            confirmButton = { TextButton(onClick = DismissErrorAlertAction(showErrorAlert)) { Text("确定") } },
            title = { Text("提取失败") },
            text = { Text(extractError.value ?: "提取失败") }
        )
    }
}

/**
 * 照片对话框骨架：标题，一块圆角的图片区（busy 时叠一个进度圈），下面放各自的按钮。
 */
@Composable
internal fun PhotoDialog(
    title: String,
    frameHeight: Int,
    busy: Boolean,
    onDismiss: () -> Unit,
    frame: @Composable () -> Unit,
    controls: @Composable ColumnScope.() -> Unit
) {
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(AppStyles.CornerRadius), color = AppColors.BackgroundWhite) {
            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(title, style = AppTypography.title, color = AppColors.TextPrimary)
                // Clipping the box makes both the background and any image follow the rounded
                // corners.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(frameHeight.dp)
                        .clip(RoundedCornerShape(AppStyles.CornerRadius))
                        .background(AppColors.BackgroundLight),
                    contentAlignment = Alignment.Center
                ) {
                    frame()
                    // Drawn after the frame and centered by contentAlignment, the ring sits on top
                    // of the image.
                    if (busy) CircularProgressIndicator(color = AppColors.PrimaryPink)
                }
                // controls run in this Column's scope, so they are spaced 12 dp apart and
                // centered.
                controls()
            }
        }
    }
}

/** 相册 / 拍照 两个取图按钮 */
@Composable
internal fun ImageSourceButtons(onPick: () -> Unit, onCamera: () -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // The filled pink button makes the gallery the primary choice, and the camera is outlined
        // beside it, 12 dp apart.
        Button(onClick = onPick, colors = ButtonDefaults.buttonColors(containerColor = AppColors.PrimaryPink)) {
            Text("从相册选择", color = Color.White)
        }
        OutlinedButton(onClick = onCamera) { Text("拍照", color = AppColors.TextPrimary) }
    }
}
