/*
 * Saves a clothing item's image to the shared image collection as a JPEG. The bytes are decoded, a
 * media entry is inserted, and the bitmap is compressed into that entry. On success a shared flag
 * shows a notice briefly, and any thrown failure shows a short toast instead.
 */
package com.evnenex.ui.wardrobe

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.evnenex.data.model.ClothingItem

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SaveItemImageToGallery(
    private val item: ClothingItem,
    private val context: Context,
    private val scope: CoroutineScope,
    private val showSaveToast: MutableState<Boolean>
) {
    operator fun invoke() {
        // Prefers imageData and falls back to originalImageData; null or empty bytes make the call
        // do nothing.
        val imageData = item.imageData ?: item.originalImageData
        if (imageData != null && imageData.isNotEmpty()) {
            try {
                // Undecodable bytes return silently, with neither a toast nor a notice.
                val bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.size) ?: return
                val contentResolver = context.contentResolver
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, "evnenex_${item.name}_${System.currentTimeMillis()}.jpg")
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                }
                val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                // Stays null when the uri or stream is null, so the check below throws.
                val written = uri?.let {
                    val outputStream = context.contentResolver.openOutputStream(it)
                    outputStream?.use { os ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os)
                    }
                }
                if (written != true) throw IOException("图片未写入相册")
                showSaveToast.value = true
                // Clears the flag after 1500 ms on the caller's scope.
                scope.launch {
                    kotlinx.coroutines.delay(1500)
                    showSaveToast.value = false
                }
            } catch (e: Exception) {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
