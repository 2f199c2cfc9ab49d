/*
 * Shows the model photo bytes through ByteArrayImage, filling the available space and scaling with
 * Fit so the whole photo stays visible without cropping.
 */
package com.evnenex.ui.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.evnenex.utils.ByteArrayImage

@Composable
fun ColumnScope.ModelPhotoContent(modelPhoto: ByteArray) {
    ByteArrayImage(
        imageData = modelPhoto,
        contentDescription = "模特照片",
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Fit
    )
}
