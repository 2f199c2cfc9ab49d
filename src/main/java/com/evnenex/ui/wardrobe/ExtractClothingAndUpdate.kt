/*
 * Runs clothing extraction on the image bytes and stores the outcome in Compose state owned by the
 * caller. On success it stores the extracted bytes; if the result fails or the call throws, it
 * stores an error message and raises the alert flag.
 */
package com.evnenex.ui.wardrobe

import android.util.Log
import androidx.compose.runtime.MutableState
import com.evnenex.utils.ClothingExtractionService

internal suspend fun extractClothingAndUpdate(
    imageData: ByteArray,
    extractedImage: MutableState<ByteArray?>,
    extractError: MutableState<String?>,
    showErrorAlert: MutableState<Boolean>,
    isExtracting: MutableState<Boolean>
) {
    try {
        val result = ClothingExtractionService.extractClothing(imageData)
        result.onSuccess { extracted ->
            Log.d("ModelClothingExtract", "✅ 衣服提取成功")
            extractedImage.value = extracted
        }
        result.onFailure { error ->
            Log.e("ModelClothingExtract", "❌ 衣服提取失败", error)
            extractError.value = error.message ?: "提取失败"
            showErrorAlert.value = true
        }
    } catch (e: Exception) {
        extractError.value = e.message ?: "提取失败"
        showErrorAlert.value = true
    } finally {
        // Clears the busy flag on every path, including when an exception is thrown.
        isExtracting.value = false
    }
}
