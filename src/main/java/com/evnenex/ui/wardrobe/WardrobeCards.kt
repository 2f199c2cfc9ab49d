/*
 * Shows garments and outfits as grid cards that open on tap and have a delete button in the
 * top-end corner. Both card types feed one private ImageCard, passing an image, a label and the
 * two callbacks.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.evnenex.data.model.ClothingItem
import com.evnenex.data.model.Outfit
import com.evnenex.theme.AppColors
import com.evnenex.theme.AppTypography
import com.evnenex.utils.ByteArrayImage

/** 衣柜网格里的单件衣服：点开详情，右上角删除 */
@Composable
fun ClothingItemCard(item: ClothingItem, onClick: () -> Unit, onDelete: () -> Unit) {
    // Falls back to the unprocessed photo when no extracted image exists, and to the category's
    // displayName when the name is empty.
    ImageCard(item.imageData ?: item.originalImageData, item.name.ifEmpty { item.category.displayName }, onClick, onDelete)
}

/** 搭配网格里的一套搭配：显示第一件的图 */
@Composable
fun OutfitCard(outfit: Outfit, onClick: () -> Unit, onDelete: () -> Unit) {
    // Only the first item's imageData is used, with no fallback to its original. An empty outfit
    // passes null.
    ImageCard(outfit.items.firstOrNull()?.imageData, outfit.name, onClick, onDelete)
}

@Composable
private fun ImageCard(imageData: ByteArray?, label: String, onClick: () -> Unit, onDelete: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = AppColors.BackgroundWhite)
    ) {
        Box {
            // An aspect ratio of 0.75 makes the height width ÷ 0.75, so a card 150 dp wide gets an
            // image 200 dp tall.
            ByteArrayImage(imageData, label, Modifier.fillMaxWidth().aspectRatio(0.75f), ContentScale.Fit)
            // The delete button is drawn over the image's top-end corner.
            IconButton(onClick = onDelete, modifier = Modifier.align(Alignment.TopEnd)) {
                Icon(Icons.Default.Delete, contentDescription = "删除", tint = AppColors.TextTertiary)
            }
        }
        Text(label, style = AppTypography.caption, color = AppColors.TextPrimary, modifier = Modifier.padding(8.dp))
    }
}
