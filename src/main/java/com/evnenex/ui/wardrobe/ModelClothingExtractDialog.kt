/*
 * Builds a saved garment and a one-photo outfit from a single picked image, using ExtractionDialog
 * for picking and extraction.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.runtime.Composable
import com.evnenex.data.model.ClothingCategory
import com.evnenex.data.model.ClothingItem
import com.evnenex.data.model.Outfit

/**
 * 上传一张模特穿搭照：提取其中的衣服，保存时交出提取的衣服和一套装着原照片的新搭配。
 */
@Composable
fun ModelClothingExtractDialog(onDismiss: () -> Unit, onOutfitExtracted: (ClothingItem, Outfit) -> Unit) {
    ExtractionDialog("上传搭配", onDismiss) { selectedImage, extractedImage ->
        SaveButton(extractedImage) {
            // Save is reachable only after a photo is chosen and extraction succeeds.
            val photo = selectedImage.value
            // The category is always TOP here, since this dialog offers no picker.
            val garment = ClothingItem(name = "模特装", category = ClothingCategory.TOP, imageData = extractedImage.value, originalImageData = photo)
            // The outfit's one item uses the unprocessed photo as both image and original.
            val outfit = Outfit(
                name = "我的搭配",
                items = listOf(ClothingItem(name = "搭配照片", category = ClothingCategory.OUTFIT, imageData = photo, originalImageData = photo))
            )
            onOutfitExtracted(garment, outfit)
        }
    }
}
