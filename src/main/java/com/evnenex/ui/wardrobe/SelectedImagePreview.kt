/*
 * Shows the selected image bytes filling all available space, scaled with Fit so the whole image
 * stays visible at its own aspect ratio. Because it reads the state's value, the preview
 * recomposes whenever the selection changes.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.evnenex.utils.ByteArrayImage

/**
 * 已选图片预览
 */
@Composable
internal fun ColumnScope.SelectedImagePreview(selectedImage: MutableState<ByteArray?>) {
    ByteArrayImage(
        imageData = selectedImage.value,
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Fit
    )
}
