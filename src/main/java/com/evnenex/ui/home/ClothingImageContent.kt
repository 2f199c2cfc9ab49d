/*
 * Draws one clothing image from raw bytes so that it fills all the space its column slot gives it.
 */
package com.evnenex.ui.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.evnenex.utils.ByteArrayImage

internal class ClothingImageContent(
    private val imageData: ByteArray,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Crop keeps the aspect ratio and cuts off whatever overflows, so a photo whose shape
        // differs from the slot loses its edges instead of being letterboxed.
        ByteArrayImage(
            imageData = imageData,
            contentDescription = "衣服图片",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
    }
}
