/*
 * Renders the wardrobe screen in two modes chosen from a segmented bar. One mode is a
 * category-filtered two-column grid of clothing items, and the other is a grid of saved outfits.
 * Both grids read their lists from the view model's appState flow, and every add, update or delete
 * goes back through AppViewModel calls. The screen itself holds only UI state: the mode, the
 * filter, two upload-dialog flags and the item whose detail dialog is open. The dialogs are drawn
 * after the main column and show while their flag or openedItem is set. Their success callbacks
 * write to the view model and then clear that flag.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.evnenex.data.model.ClothingCategory
import com.evnenex.data.model.ClothingItem
import com.evnenex.theme.AppColors
import com.evnenex.theme.AppStyles
import com.evnenex.theme.AppTypography
import com.evnenex.ui.viewmodel.AppViewModel
import com.evnenex.utils.ByteArrayImage

/**
 * 衣柜页：搭配 / 衣柜 两种模式
 */
@Composable
fun WardrobeView(viewModel: AppViewModel) {
    // collectAsState re-reads appState on each emission, so the filtered lists below are rebuilt
    // from the latest wardrobeItems and outfitItems on every recomposition.
    val appState by viewModel.appState.collectAsState()
    // These are plain remembers, so when WardrobeView leaves composition the mode returns to
    // ITEMS, the filter to ALL, and every dialog closes.
    val mode = remember { mutableStateOf(WardrobeMode.ITEMS) }
    val filter = remember { mutableStateOf(ClothingCategory.ALL) }
    val showUpload = remember { mutableStateOf(false) }
    val showOutfitUpload = remember { mutableStateOf(false) }
    val openedItem = remember { mutableStateOf<ClothingItem?>(null) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.BackgroundLight)
            .padding(horizontal = AppStyles.PaddingHorizontalSmall, vertical = AppStyles.PaddingVerticalSmall),
        verticalArrangement = Arrangement.spacedBy(AppStyles.SpacingSmall)
    ) {
        // The 36dp rounded bar acts as a segmented control whose white background shows behind
        // unselected segments.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp)
                .clip(RoundedCornerShape(AppStyles.ButtonCornerRadius))
                .background(AppColors.BackgroundWhite)
        ) {
            // There is one equal-width segment per WardrobeMode entry, so the enum's order is the
            // segments' order. Each segment passes its index together with a lambda that maps an
            // index back to WardrobeMode.entries.
            WardrobeMode.entries.forEachIndexed { index, m ->
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize()
                        .background(if (mode.value == m) AppColors.PrimaryPink else AppColors.BackgroundWhite)
                        .clickable(onClick = SegmentSelectAction({ mode.value = WardrobeMode.entries[it] }, index)),
                    contentAlignment = Alignment.Center
                ) { Text(m.displayName, style = AppTypography.body, color = AppColors.TextPrimary) }
            }
        }
        // ITEMS mode shows the filter chips, the item grid and the add-clothing button; every
        // other mode shows outfits.
        if (mode.value == WardrobeMode.ITEMS) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Tapping a chip sets the filter, and only the chip equal to filter.value is drawn
                // as selected.
                items(ClothingCategory.wardrobeFilterCategories) { category ->
                    FilterChip(
                        selected = filter.value == category,
                        onClick = { filter.value = category },
                        label = { Text(category.displayName) },
                        colors = FilterChipDefaults.filterChipColors(selectedContainerColor = AppColors.PrimaryPink)
                    )
                }
            }
            // ALL keeps every item, and any other category keeps exact matches only. For example,
            // with the filter on TOP, an item whose category is PANTS is dropped.
            val items = appState.wardrobeItems.filter { filter.value == ClothingCategory.ALL || it.category == filter.value }
            // weight(1f) gives this box the height left in the column, which keeps the add button
            // below the grid.
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                // An empty result shows the placeholder instead of the grid, whether the wardrobe
                // is empty or the filter matches nothing.
                if (items.isEmpty()) {
                    Text("这里还没有衣服", style = AppTypography.body, color = AppColors.TextTertiary)
                } else {
                    LazyVerticalGrid(columns = GridCells.Fixed(2), modifier = Modifier.fillMaxSize(), horizontalArrangement = Arrangement.spacedBy(AppStyles.CardSpacing), verticalArrangement = Arrangement.spacedBy(AppStyles.CardSpacing)) {
                        // Each cell spans one of the two columns, shares the "clothing" content
                        // type and is keyed by item id. Compose lazy grids reject duplicate keys,
                        // so ids must be unique within the filtered list.
                        items(
                            count = items.size,
                            key = ItemKey({ it.id }, items),
                            span = ItemSpan({ _, _ -> GridItemSpan(1) }, items),
                            contentType = ItemContentType({ "clothing" }, items)
                        ) { index ->
                            WardrobeItemCell(index, items, onItemClick = { openedItem.value = it }, onItemDelete = { viewModel.removeWardrobeItem(it.id) })
                        }
                    }
                }
            }
            // This button only opens the upload dialog; the item is added later, when that dialog
            // reports an extracted item.
            AddButton("添加衣服") { showUpload.value = true }
        } else {
            // Outfits holding any item tagged "AI换装" are hidden, so try-on results stored in
            // outfitItems never appear in this grid.
            val outfits = appState.outfitItems.filter { outfit -> outfit.items.none { it.tags.contains("AI换装") } }
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                if (outfits.isEmpty()) {
                    Text("这里还没有搭配", style = AppTypography.body, color = AppColors.TextTertiary)
                } else {
                    LazyVerticalGrid(columns = GridCells.Fixed(2), modifier = Modifier.fillMaxSize(), horizontalArrangement = Arrangement.spacedBy(AppStyles.CardSpacing), verticalArrangement = Arrangement.spacedBy(AppStyles.CardSpacing)) {
                        // Cells are keyed by outfit id, so outfit ids must be unique, and the
                        // delete callback removes the outfit by that id.
                        items(outfits.size, key = { outfits[it].id }) { index ->
                            OutfitGridItem(outfits, onOutfitClick = { NoOpAction() }, onOutfitDelete = { viewModel.removeOutfitItem(it.id) })(this, index)
                        }
                    }
                }
            }
            AddButton("添加搭配") { showOutfitUpload.value = true }
        }
    }

    // The dialog stays composed only while the flag is true. Both dismissing and extracting clear
    // the flag, and an extracted item is added before the flag is reset.
    if (showUpload.value) {
        UploadOptionsDialog(
            onDismiss = { showUpload.value = false },
            onItemExtracted = { viewModel.addWardrobeItem(it); showUpload.value = false }
        )
    }
    if (showOutfitUpload.value) {
        // The first argument of onOutfitExtracted is ignored; only the new outfit is stored.
        ModelClothingExtractDialog(
            onDismiss = { showOutfitUpload.value = false },
            onOutfitExtracted = { _, newOutfit ->
                viewModel.addOutfitItem(newOutfit)
                showOutfitUpload.value = false
            }
        )
    }
    // A non-null openedItem opens the detail dialog. Saving stores the edited copy and clears
    // openedItem, while onDelete only removes the item. The dialog's delete confirmation is handed
    // onDismiss as well.
    openedItem.value?.let { item ->
        ClothingItemDetailDialog(
            item = item,
            onDismiss = { openedItem.value = null },
            onSave = { viewModel.updateWardrobeItem(it); openedItem.value = null },
            onDelete = { viewModel.removeWardrobeItem(item.id) }
        )
    }
}

/**
 * This is the full-width 44dp pink button shared by both modes.
 */
@Composable
private fun AddButton(label: String, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(44.dp),
        colors = ButtonDefaults.buttonColors(containerColor = AppColors.PrimaryPink)
    ) { Text(label, style = AppTypography.button, color = Color.White) }
}

/**
 * 单件衣服详情：看大图、改名、改品类、存到相册、删除
 */
@Composable
private fun ClothingItemDetailDialog(item: ClothingItem, onDismiss: () -> Unit, onSave: (ClothingItem) -> Unit, onDelete: () -> Unit) {
    // The context and coroutine scope are passed to the save-to-gallery action.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // These are keyed by item.id, so the draft name and category reset when a different item is
    // opened but survive recompositions of the same item.
    val itemName = remember(item.id) { mutableStateOf(item.name) }
    val selectedCategory = remember(item.id) { mutableStateOf(item.category) }
    // The menu, full-screen, delete-alert and toast flags use keyless remembers.
    val expanded = remember { mutableStateOf(false) }
    val showFullScreenImage = remember { mutableStateOf(false) }
    val showDeleteAlert = remember { mutableStateOf(false) }
    val showSaveToast = remember { mutableStateOf(false) }
    // The image is imageData when present, otherwise originalImageData. The same bytes feed both
    // the preview and the full-screen view.
    val image = item.imageData ?: item.originalImageData

    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(AppStyles.CornerRadius), color = AppColors.BackgroundWhite) {
            Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Tapping the 180dp preview sets showFullScreenImage, which opens the black
                // full-screen dialog further down.
                ByteArrayImage(image, "衣服大图", Modifier.fillMaxWidth().height(180.dp).clickable(onClick = ShowFullScreenImageAction(showFullScreenImage)), ContentScale.Fit)
                OutlinedTextField(
                    value = itemName.value,
                    onValueChange = ItemNameChangeAction(itemName),
                    label = { Text("名称") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions.Default,
                    modifier = Modifier.fillMaxWidth()
                )
                Box {
                    // The button label shows the draft category, and the dropdown content receives
                    // both the category state and the expanded flag.
                    OutlinedButton(onClick = ExpandMenuAction(expanded)) { Text("品类：${selectedCategory.value.displayName}") }
                    DropdownMenu(expanded = expanded.value, onDismissRequest = CollapseMenuAction(expanded)) {
                        ExpandedCategoryMenuContent(selectedCategory, expanded)(this)
                    }
                }
                // The save action is built from the original item, onSave and the draft name and
                // category. Name and category edits stay local until this button is pressed.
                Button(
                    onClick = ClothingItemSaveAction(item, onSave, itemName, selectedCategory),
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = AppColors.PrimaryPink)
                ) { Text("保存", color = Color.White) }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // A new gallery action is created on each tap and invoked at once; it receives
                    // showSaveToast.
                    OutlinedButton(onClick = { SaveItemImageToGallery(item, context, scope, showSaveToast)() }) { Text("保存到相册") }
                    // This only opens the confirmation alert; the item is not removed here.
                    TextButton(onClick = ShowDeleteAlertAction(showDeleteAlert)) { Text("删除此衣服", color = Color(0xFFD32F2F)) }
                }
                // The caption shows while showSaveToast is true. LaunchedEffect(Unit) starts when
                // this branch enters composition and is cancelled when it leaves, so each new true
                // value starts the hide effect afresh.
                if (showSaveToast.value) {
                    Text("已保存到相册", style = AppTypography.caption, color = AppColors.TextSecondary)
                    LaunchedEffect(Unit) { HideSaveToastAfterDelay(showSaveToast)(this) }
                }
            }
        }
    }
    if (showFullScreenImage.value) {
        // usePlatformDefaultWidth = false lets the dialog cover the whole screen, and a tap
        // anywhere or a back press closes it.
        Dialog(onDismissRequest = { showFullScreenImage.value = false }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            Box(modifier = Modifier.fillMaxSize().background(Color.Black).clickable { showFullScreenImage.value = false }) {
                ByteArrayImage(image, "全屏图片", Modifier.fillMaxSize(), ContentScale.Fit)
            }
        }
    }
    if (showDeleteAlert.value) {
        // Both the dismiss request and the cancel button only hide the alert. The confirm button
        // passes onDelete, onDismiss and the alert flag together.
        AlertDialog(
            onDismissRequest = { HideDeleteAlertAction(showDeleteAlert)() },
            title = { Text("删除衣服") },
            text = { Text("确定要删除这件衣服吗？") },
            confirmButton = { TextButton(onClick = { ConfirmDeleteAction(onDelete, onDismiss, showDeleteAlert)() }) { Text("删除") } },
            dismissButton = { TextButton(onClick = { HideDeleteAlertAction(showDeleteAlert)() }) { Text("取消") } }
        )
    }
}
