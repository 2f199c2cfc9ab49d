/*
 * Turns a user photo into the model photo by running person segmentation, then records the result
 * as a favourite model outfit and persists the outfit list. On success, the segmented bytes
 * replace the model photo. They are wrapped in a single OUTFIT-category ClothingItem inside a new
 * Outfit, which is appended to outfitItems in the app state, and onSuccess receives them. On
 * failure, the original image becomes the model photo and onError gets the error text, or a
 * default message when the exception has none.
 */
package com.evnenex.ui.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.evnenex.data.model.ClothingCategory
import com.evnenex.data.model.ClothingItem
import com.evnenex.data.model.Outfit
import com.evnenex.utils.PersonSegmentationService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

internal class GenerateModelPhotoBlock(
    private val imageData: ByteArray,
    private val viewModel: AppViewModel,
    private val onError: (String) -> Unit,
    private val onSuccess: (ByteArray) -> Unit
) {
    suspend operator fun invoke() {
        Log.d("AppViewModel", "开始生成专属形象，图片大小: ${imageData.size} bytes")
        
        try {
            // A failed segmentation arrives as a failed Result and is handled by onFailure below.
            // Anything thrown instead goes to the catch block.
            val result = PersonSegmentationService.segmentPerson(imageData)
            
            result.fold(
                onSuccess = { segmentedImageData ->
                    Log.d("AppViewModel", "✅ 专属形象生成成功")
                    
                    // Update model photo
                    viewModel.updateModelPhoto(segmentedImageData)
                    
                    // Automatically add to history outfits
                    val ootd = ClothingItem(
                        name = "专属形象",
                        category = ClothingCategory.OUTFIT,
                        originalImageData = segmentedImageData,
                        imageData = segmentedImageData,
                        tags = listOf("专属形象", "我的穿搭"),
                        createdAt = System.currentTimeMillis()
                    )
                    
                    val ootdItem = Outfit(
                        name = "历史形象 ${SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(Date())}",
                        items = listOf(ootd),
                        highlight = "保存的专属形象穿搭",
                        season = viewModel._appState.value.currentSeason,
                        isAutoSaved = false,
                        isModelOutfit = true,
                        isFavorite = true,
                        createdAt = System.currentTimeMillis()
                    )
                    
                    val currentItems = viewModel._appState.value.outfitItems.toMutableList()
                    currentItems.add(ootdItem)
                    viewModel._appState.value = viewModel._appState.value.copy(outfitItems = currentItems)
                    
                    viewModel.viewModelScope.launch {
                        // Launched on viewModelScope and not awaited, so the log line and
                        // onSuccess run before the save finishes. The list saved is the same one
                        // just placed in the state.
                        SaveOutfitItemsBlock(viewModel, currentItems).invoke()
                    }
                    
                    Log.d("AppViewModel", "✅ 已自动保存到历史形象")
                    onSuccess(segmentedImageData)
                },
                onFailure = { exception ->
                    Log.e("AppViewModel", "❌ 专属形象生成失败", exception)
                    // Fallback: use original image
                    viewModel.updateModelPhoto(imageData)
                    onError(exception.message ?: "生成失败，已使用原图")
                }
            )
        } catch (e: Exception) {
            // Also reached if a step in the success branch throws. In that case the original image
            // overwrites the segmented photo that was already set.
            Log.e("AppViewModel", "❌ 专属形象生成异常", e)
            viewModel.updateModelPhoto(imageData)
            onError(e.message ?: "生成失败，已使用原图")
        }
    }
}
