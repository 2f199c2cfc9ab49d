package com.evnenex.ui.outfit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.evnenex.data.model.Outfit
import com.evnenex.data.model.WuxingOutfitGenerator
import com.evnenex.theme.AppColors
import com.evnenex.theme.AppStyles
import com.evnenex.theme.AppTypography
import com.evnenex.ui.viewmodel.AppViewModel
import com.evnenex.utils.ByteArrayImage

/**
 * 穿搭页：我的穿搭（今日五行穿搭 + 保存的搭配）与专属形象
 */
@Composable
fun OutfitCollectionView(viewModel: AppViewModel) {
    val appState by viewModel.appState.collectAsState()
    val mode = remember { mutableStateOf(OutfitMode.REGULAR) }
    val openedLook = remember { mutableStateOf<Outfit?>(null) }
    val criteria = appState.wuxingOutfitCriteria
    val generated = remember(criteria, appState.wardrobeItems) {
        criteria?.let { WuxingOutfitGenerator.generateOutfit(appState.wardrobeItems, it) }
    }
    val shown = if (mode.value == OutfitMode.REGULAR) {
        appState.outfitItems.filter { outfit -> !outfit.isModelOutfit && outfit.items.none { it.tags.contains("AI换装") } }
    } else {
        appState.outfitItems.filter { it.isModelOutfit }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.BackgroundLight)
            .padding(horizontal = AppStyles.PaddingHorizontalSmall, vertical = AppStyles.PaddingVerticalSmall),
        verticalArrangement = Arrangement.spacedBy(AppStyles.SpacingSmall)
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutfitMode.entries.forEach { m ->
                FilterChip(
                    selected = mode.value == m,
                    onClick = { mode.value = m },
                    label = { Text(m.displayName) },
                    colors = FilterChipDefaults.filterChipColors(selectedContainerColor = AppColors.PrimaryPink)
                )
            }
        }
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            horizontalArrangement = Arrangement.spacedBy(AppStyles.CardSpacing),
            verticalArrangement = Arrangement.spacedBy(AppStyles.CardSpacing)
        ) {
            if (mode.value == OutfitMode.REGULAR) {
                item(span = { GridItemSpan(maxLineSpan) }) {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text("今日五行穿搭", style = AppTypography.title, color = AppColors.TextPrimary)
                        when {
                            criteria == null -> Text("在「五行」页生成今日穿搭后，这里会为你从衣柜里搭配", style = AppTypography.caption, color = AppColors.TextSecondary)
                            generated == null -> NoMatchingOutfitText(currentComposer, 0)
                            else -> GeneratedOutfit(generated, saved = appState.outfitItems.any { it.id == generated.id }) { viewModel.addOutfitItem(generated) }
                        }
                    }
                }
            }
            items(shown, key = { it.id }) { outfit ->
                OutfitCollectionCard(outfit, onClick = { if (mode.value == OutfitMode.MODEL) openedLook.value = outfit })
            }
            if (shown.isEmpty()) {
                item(span = { GridItemSpan(maxLineSpan) }) {
                    Text(if (mode.value == OutfitMode.REGULAR) "还没有保存的搭配" else "还没有专属形象", style = AppTypography.body, color = AppColors.TextTertiary)
                }
            }
        }
    }

    openedLook.value?.let { look -> ModelLookDialog(viewModel, look) { openedLook.value = null } }
}

@Composable
private fun GeneratedOutfit(outfit: Outfit, saved: Boolean, onKeep: () -> Unit) {
    Text(outfit.name, style = AppTypography.body, color = AppColors.TextPrimary)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        outfit.items.forEach { item ->
            Column {
                ByteArrayImage(item.imageData, item.name, Modifier.size(72.dp), ContentScale.Crop)
                Text(item.name, style = AppTypography.caption, color = AppColors.TextSecondary)
            }
        }
    }
    Text(outfit.highlight, style = AppTypography.caption, color = AppColors.TextSecondary)
    Button(
        onClick = onKeep,
        enabled = !saved,
        colors = ButtonDefaults.buttonColors(containerColor = AppColors.PrimaryPink)
    ) { Text(if (saved) "已保存" else "保存这套搭配", color = Color.White) }
}

/** 打开的专属形象：设为模特照片、删除（先确认）、关闭 */
@Composable
private fun ModelLookDialog(viewModel: AppViewModel, look: Outfit, onClose: () -> Unit) {
    val confirmDelete = remember { mutableStateOf(false) }
    val image = look.items.firstOrNull()?.imageData
    Dialog(onDismissRequest = onClose) {
        Surface(shape = RoundedCornerShape(AppStyles.CornerRadius), color = AppColors.BackgroundWhite) {
            Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                ByteArrayImage(image, look.name, Modifier.fillMaxWidth().height(260.dp), ContentScale.Fit)
                Button(
                    onClick = { viewModel.updateModelPhoto(image); onClose() },
                    enabled = image != null,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = AppColors.PrimaryPink)
                ) { UseOutfitButton(this, currentComposer, 0) }
                Button(
                    onClick = { confirmDelete.value = true },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE53935))
                ) { DeleteOutfitButton(this, currentComposer, 0) }
                TextButton(onClick = onClose, modifier = Modifier.fillMaxWidth()) { CloseOutfitDialogTextButton(this, currentComposer, 0) }
            }
        }
    }
    if (confirmDelete.value) {
        AlertDialog(
            onDismissRequest = { confirmDelete.value = false },
            text = { ConfirmDeleteOutfitMessage(currentComposer, 0) },
            confirmButton = {
                TextButton(onClick = { viewModel.removeOutfitItem(look.id); confirmDelete.value = false; onClose() }) {
                    DeleteOutfitTextButton(this, currentComposer, 0)
                }
            },
            dismissButton = { TextButton(onClick = { confirmDelete.value = false }) { CancelOutfitTextButton(this, currentComposer, 0) } }
        )
    }
}
