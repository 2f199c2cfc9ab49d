/*
 * Runs one virtual try-on each time it is invoked as a no-argument function. It first sets the
 * processing flag and clears any earlier error, then launches a coroutine in the given scope that
 * sends the model photo and the selected clothing images to VirtualTryOnService. On success the
 * returned bytes become the result image, the step switches to "result", and the image is wrapped
 * as a single OUTFIT-category ClothingItem inside an auto-saved Outfit passed to
 * viewModel.addOutfitItem. Failures, whether returned or thrown, go to errorMessage, and the
 * finally block clears the processing flag in every case.
 */
package com.evnenex.ui.home

import androidx.compose.runtime.MutableState
import com.evnenex.data.model.ClothingCategory
import com.evnenex.data.model.ClothingItem
import com.evnenex.data.model.Outfit
import com.evnenex.data.model.Season
import com.evnenex.ui.viewmodel.AppViewModel
import com.evnenex.utils.VirtualTryOnService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchTryOn(
    private val scope: CoroutineScope,
    private val isProcessing: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val modelPhoto: ByteArray,
    private val selectedClothingImages: MutableState<List<ByteArray>>,
    private val viewModel: AppViewModel,
    private val resultImage: MutableState<ByteArray?>,
    private val step: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        isProcessing.value = true
        errorMessage.value = null
        scope.launch {
            try {
                val result = VirtualTryOnService.virtualTryOn(
                    modelImage = modelPhoto,
                    clothingImages = selectedClothingImages.value
                )
                if (result.isSuccess) {
                    val resultBytes = result.getOrThrow()
                    resultImage.value = resultBytes
                    step.value = "result"
                    val outfitItem = ClothingItem(
                        name = "换装搭配",
                        category = ClothingCategory.OUTFIT,
                        imageData = resultBytes,
                        tags = listOf("AI换装"),
                        createdAt = System.currentTimeMillis()
                    )
                    // The title appends the current local time with unpadded month and day and a
                    // 24-hour clock, while the season is fixed rather than derived from the
                    // clothing.
                    val outfit = Outfit(
                        name = "历史搭配 ${SimpleDateFormat("yyyy/M/d, HH:mm", Locale.getDefault()).format(Date())}",
                        items = listOf(outfitItem),
                        highlight = "一整套",
                        season = Season.SPRING,
                        isFavorite = false,
                        isModelOutfit = false,
                        isAutoSaved = true,
                        createdAt = System.currentTimeMillis()
                    )
                    viewModel.addOutfitItem(outfit)
                }
                result.onFailure {
                    errorMessage.value = it.message ?: "换装失败"
                }
            } catch (e: Exception) {
                // This catches anything thrown by the service call, by building the outfit or by
                // addOutfitItem, and uses the same fallback text when the exception carries no
                // message.
                errorMessage.value = e.message ?: "换装失败"
            } finally {
                isProcessing.value = false
            }
        }
    }

}
