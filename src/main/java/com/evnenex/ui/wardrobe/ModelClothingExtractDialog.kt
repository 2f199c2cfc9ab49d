package com.evnenex.ui.wardrobe

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.evnenex.data.model.ClothingItem
import com.evnenex.data.model.Outfit

@Composable
fun ModelClothingExtractDialog(onDismiss: () -> Unit, onOutfitExtracted: (ClothingItem, Outfit) -> Unit) {
    Text("上传搭配")
}
