package com.evnenex.ui.outfit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.evnenex.data.model.Outfit
import com.evnenex.theme.AppColors
import com.evnenex.theme.AppTypography
import com.evnenex.utils.ByteArrayImage

/** 穿搭合集卡片：第一件的图和搭配名 */
@Composable
fun OutfitCollectionCard(outfit: Outfit, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Card(
        modifier = modifier.clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = AppColors.BackgroundWhite)
    ) {
        ByteArrayImage(outfit.items.firstOrNull()?.imageData, outfit.name, Modifier.fillMaxWidth().aspectRatio(0.75f), ContentScale.Crop)
        Text(outfit.name, style = AppTypography.caption, color = AppColors.TextPrimary, modifier = Modifier.padding(8.dp))
    }
}
