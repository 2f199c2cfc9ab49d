package com.evnenex.ui.wardrobe

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.evnenex.data.model.ClothingItem

@Composable
fun UploadOptionsDialog(onDismiss: () -> Unit, onItemExtracted: (ClothingItem) -> Unit) {
    Text("添加衣服")
}
