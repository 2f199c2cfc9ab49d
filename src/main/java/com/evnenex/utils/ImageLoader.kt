/*
 * Shows an in-memory image with Coil's AsyncImage, and shows a faint gray image icon instead when
 * the bytes are null, empty or fail to load. A remembered error flag switches the view from the
 * loader to the placeholder after a failure.
 */
package com.evnenex.utils

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * 加载ByteArray图片的通用组件
 * 提供优雅的异常处理
 */
@Composable
fun ByteArrayImage(
    imageData: ByteArray?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit
) {
    val context = LocalContext.current
    // The flag is keyed on the imageData reference, so passing a new array instance resets it to
    // false and retries the load; an array that has already failed keeps the placeholder.
    var hasError by remember(imageData) { mutableStateOf(false) }
    
    if (imageData != null && imageData.isNotEmpty() && !hasError) {
        // onError logs the throwable and sets hasError, which recomposes into the placeholder
        // branch.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(imageData)
                .build(),
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = contentScale,
            onError = { error ->
                Log.e("ByteArrayImage", "图片加载失败", error.result.throwable)
                hasError = true
            }
        )
    } else {
        // 显示占位图标
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center
        ) {
            // The Box reuses the caller's modifier, so the placeholder takes the space the image
            // would have taken.
            Icon(
                imageVector = Icons.Default.Image,
                contentDescription = contentDescription,
                modifier = Modifier.size(40.dp),
                tint = Color.Gray.copy(alpha = 0.3f)
            )
        }
    }
}
