/*
 * Shows a full-height bottom sheet for picking images from the wardrobe, with a section of saved
 * outfits and a section of single clothing items. Tapping an outfit reports its first item's image
 * bytes and its name right away. Tapping single items toggles them in a local set of ids, and the
 * confirm button then reports their image bytes as one list. WardrobePickerDialog filters the
 * outfits, holds the selection and lays both sections out as rows in a LazyColumn.
 * OutfitPickerItemCard and WardrobePickerItemCard each draw one tile and send taps back through
 * onClick, so only ByteArray and String values leave through the callbacks.
 */
package com.evnenex.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Checkroom
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evnenex.data.model.ClothingItem
import com.evnenex.data.model.Outfit
import com.evnenex.theme.AppColors
import com.evnenex.theme.AppStyles
import com.evnenex.theme.AppTypography
import com.evnenex.utils.ByteArrayImage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Neither selection path closes the sheet by itself; onDismiss is called only from the sheet's own
 * dismiss request and the cancel button, so the caller decides when the dialog goes away.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WardrobePickerDialog(
    wardrobeItems: List<ClothingItem>,
    outfitItems: List<Outfit>,
    onDismiss: () -> Unit,
    onSelectOutfit: (ByteArray, String) -> Unit,
    onSelectMultiple: (List<ByteArray>) -> Unit
) {
    // Holds ClothingItem ids rather than items; each change assigns a new immutable set so Compose
    // notices it and recomposes, and the set starts empty again whenever the dialog leaves
    // composition.
    var selectedIds by remember { mutableStateOf(emptySet<String>()) }

    // 只显示用户保存的空间展示（过滤掉AI生成的换装结果）
    val outfitsWithImages = remember(outfitItems) {
        // The remember key is outfitItems, so this filtering runs again only when a different list
        // is passed in, not on every selection change.
        if (outfitItems.isEmpty()) {
            emptyList()
        } else {
            // The outer catch turns any failure into an empty list, which hides the outfit section
            // instead of failing the whole composition.
            try {
                // 先过滤，然后提取图片数据
                val validOutfits = outfitItems
                    .filterNotNull() // 过滤掉null outfit
                    .filter { outfit ->
                        try {
                            // 只显示用户保存的空间展示（isModelOutfit=false）
                            if (outfit.isModelOutfit) return@filter false

                            // 确保空间展示有items且不为空
                            val items = outfit.items ?: emptyList()
                            // Outfits whose items are null or empty never reach the picker; below,
                            // a single item tagged "AI换装" is enough to exclude the whole outfit.
                            if (items.isEmpty()) return@filter false

                            // 过滤掉AI换装的结果（isModelOutfit=false但包含"AI换装"标签）
                            items.none { it.tags.contains("AI换装") }
                        } catch (e: Exception) {
                            // A failure while checking one outfit is logged with its id and drops
                            // only that outfit; the rest are still filtered.
                            android.util.Log.e("WardrobePicker", "过滤outfit失败: ${outfit.id}", e)
                            false
                        }
                    }

                // 再映射到图片数据
                validOutfits.mapNotNull { outfit ->
                    try {
                        val items = outfit.items ?: emptyList()
                        // Only the first item supplies the thumbnail: for items [A without image,
                        // B with image] the outfit is skipped even though B has an image.
                        val firstItemImageData = if (items.isNotEmpty()) items.firstOrNull()?.imageData else null
                        if (firstItemImageData != null && firstItemImageData.isNotEmpty()) {
                            // Produces (Outfit, ByteArray) pairs; the bytes are what
                            // onSelectOutfit later receives, so they are never null or empty.
                            outfit to firstItemImageData
                        } else {
                            null // 跳过没有图片的项
                        }
                    } catch (e: Exception) {
                        android.util.Log.e("WardrobePicker", "提取outfit图片失败: ${outfit.id}", e)
                        null
                    }
                }
            } catch (e: Exception) {
                android.util.Log.e("WardrobePicker", "处理outfitItems失败", e)
                emptyList()
            }
        }
    }

    // wardrobeItems are counted unfiltered, so items without image data still prevent the empty
    // state, while outfits count only after filtering.
    val hasAnyItems = wardrobeItems.isNotEmpty() || outfitsWithImages.isNotEmpty()

    // With partial expansion skipped, the sheet has only the hidden and expanded states.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true // 跳过部分展开，直接展开到全屏
    )

    // 打开时直接展开
    LaunchedEffect(sheetState) {
        try {
            sheetState.expand()
        } catch (e: Exception) {
            android.util.Log.e("WardrobePicker", "展开sheet失败", e)
        }
    }

    // onDismissRequest fires for outside taps, back presses and swipe-down, and dragHandle is
    // null, so the custom row below is the only header.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = AppColors.BackgroundLight, // 背景色
        dragHandle = null,
        modifier = Modifier.fillMaxHeight() // 撑满屏幕
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // --- 自定义顶部导航栏 ---
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppStyles.PaddingHorizontal, vertical = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 左侧：清除选择
                if (selectedIds.isNotEmpty()) {
                    // Clearing empties the selection but leaves the sheet open; the button then
                    // disappears because selectedIds is empty.
                    TextButton(onClick = { selectedIds = emptySet() }) {
                        Text(
                            text = "清除",
                            color = AppColors.TextSecondary,
                            style = AppTypography.body
                        )
                    }
                } else {
                    // A 1dp placeholder keeps three children in the SpaceBetween row, so the title
                    // stays in the middle slot instead of moving to the left edge when nothing is
                    // selected.
                    Spacer(Modifier.width(1.dp))
                }

                // 中间：标题
                Text(
                    text = "从衣柜选择",
                    color = AppColors.TextPrimary,
                    style = AppTypography.title.copy(fontSize = 17.sp, fontWeight = FontWeight.Bold)
                )

                // 右侧：确认和取消
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // The confirm button exists only while something is selected.
                    if (selectedIds.isNotEmpty()) {
                        // 确认选择按钮
                        TextButton(onClick = {
                            // 根据选中的ID查找对应的衣柜项目
                            val selectedItems = wardrobeItems.filter { it.id in selectedIds }
                            // ⚠️ 只传递原始类型数据（ByteArray），不传递 Room 实体对象
                            val selectedImages = selectedItems
                                .mapNotNull { wardrobeItem ->
                                    wardrobeItem.imageData?.takeIf { it.isNotEmpty() }
                                }

                            if (selectedImages.isNotEmpty()) {
                                // Items are picked by filtering wardrobeItems, so the list follows
                                // wardrobe order, not tap order, and ids no longer in
                                // wardrobeItems are ignored. With 3 selected items where one has
                                // empty imageData, 2 arrays are sent. If none have image data,
                                // nothing is sent and the selection stays.
                                onSelectMultiple(selectedImages)
                                // The selection is cleared only after a successful callback; the
                                // sheet itself is not dismissed here.
                                selectedIds = emptySet()
                            }
                        }) {
                            // The count is the size of selectedIds, so it can be larger than the
                            // number of images actually sent.
                            Text(
                                text = "确认 (${selectedIds.size})",
                                color = AppColors.BackgroundWhite,
                                style = AppTypography.caption.copy(fontWeight = FontWeight.Bold),
                                modifier = Modifier
                                    .background(AppColors.PrimaryPink, CircleShape)
                                    .padding(horizontal = 12.dp, vertical = 6.dp)
                            )
                        }
                    }

                    // 取消按钮
                    TextButton(onClick = onDismiss) {
                        Text(
                            text = "取消",
                            color = AppColors.TextSecondary,
                            style = AppTypography.body
                        )
                    }
                }
            }

            // The empty state shows only when both the filtered outfits and the raw wardrobe list
            // are empty.
            if (!hasAnyItems) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Default.Checkroom,
                            contentDescription = null,
                            modifier = Modifier.size(48.dp),
                            tint = AppColors.TextTertiary.copy(alpha = 0.5f)
                        )
                        Text(
                            text = "衣柜暂无衣服",
                            color = AppColors.TextSecondary,
                            style = AppTypography.body
                        )
                        Text(
                            text = "请先在「衣柜」中添加衣服或搭配",
                            color = AppColors.TextTertiary,
                            style = AppTypography.caption
                        )
                    }
                }
            } else {
                // Padding is 16dp around the content and the spacing is 20dp between section
                // headers and rows.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(), // 确保 LazyColumn 也能撑满
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    // 按创建时间排序（最新的在最后）
                    val validOutfits = outfitsWithImages
                        .sortedBy { (outfit, _) -> outfit.createdAt }
                    // validOutfits is sorted by ascending createdAt, so the newest outfit ends up
                    // last; the sort runs each time the LazyColumn content is rebuilt.
                    val hasOutfits = validOutfits.isNotEmpty()
                    val hasItems = wardrobeItems.isNotEmpty()

                    // MARK: - 搭配部分
                    if (hasOutfits) {
                        item {
                            Text(
                                text = "搭配",
                                color = AppColors.TextPrimary,
                                style = AppTypography.heading.copy(fontSize = 24.sp),
                                modifier = Modifier.fillMaxWidth()
                            )
                        }

                        // Pairs outfits into rows of two: 5 outfits give rows of 2, 2 and 1, so
                        // items() gets a count of 3.
                        val outfitRows = validOutfits.chunked(2)
                        // Rows are keyed only by index, so a change in the outfit list shifts
                        // which row content each slot shows.
                        items(outfitRows.size) { rowIndex ->
                            val rowItems = outfitRows[rowIndex]
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                // Each tile gets weight 1 inside its Box, so tiles share the row
                                // width equally after the 12dp gap.
                                rowItems.forEach { (outfit, imageData) ->
                                    Box(modifier = Modifier.weight(1f)) {
                                        // The name passed back is outfit.name as stored and may be
                                        // empty; the date fallback shown on the card is used for
                                        // display only.
                                        OutfitPickerItemCard(
                                            outfit = outfit,
                                            imageData = imageData,
                                            onClick = {
                                                // 直接传递 ByteArray，不传递 Room 对象
                                                onSelectOutfit(imageData, outfit.name)
                                            }
                                        )
                                    }
                                }
                                // Fill remaining space if odd number of outfits
                                if (rowItems.size == 1) {
                                    // The spacer takes the missing second slot so a lone last
                                    // outfit keeps half width instead of stretching across the
                                    // row.
                                    Spacer(modifier = Modifier.weight(1f))
                                }
                            }
                        }
                    }

                    // MARK: - 单品部分
                    if (hasItems) {
                        // The heading is emitted only when wardrobeItems is non-empty, so either
                        // section can appear without the other.
                        item {
                            Text(
                                text = "单品",
                                color = AppColors.TextPrimary,
                                style = AppTypography.heading.copy(fontSize = 24.sp),
                                modifier = Modifier.fillMaxWidth()
                            )
                        }

                        // Groups items into rows of three: 7 items give rows of 3, 3 and 1, and
                        // the last row gets 2 filler spacers.
                        val itemRows = wardrobeItems.chunked(3)
                        items(itemRows.size) { rowIndex ->
                            val rowItems = itemRows[rowIndex]
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                rowItems.forEach { wardrobeItem ->
                                    Box(modifier = Modifier.weight(1f)) {
                                        // isSelected is read from selectedIds for every card, so
                                        // toggling recomposes the affected cards with the border
                                        // and check mark.
                                        WardrobePickerItemCard(
                                            item = wardrobeItem,
                                            isSelected = wardrobeItem.id in selectedIds,
                                            onClick = {
                                                // 切换选择状态
                                                selectedIds = if (wardrobeItem.id in selectedIds) {
                                                    // The toggle works by id, so items sharing an id are
                                                    // selected and deselected together and count once in
                                                    // the confirm label.
                                                    selectedIds - wardrobeItem.id
                                                } else {
                                                    selectedIds + wardrobeItem.id
                                                }
                                            }
                                        )
                                    }
                                }
                                // Fill remaining space if fewer than 3 items in a row
                                repeat(3 - rowItems.size) {
                                    Spacer(modifier = Modifier.weight(1f))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * 搭配项目卡片 - 衣柜选择器专用
 */
@Composable
fun OutfitPickerItemCard(
    outfit: Outfit,
    imageData: ByteArray,
    onClick: () -> Unit
) {
    // The whole column, image and caption alike, is the click target, and a tap reports the outfit
    // through the single onClick.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start // ⚠️ 统一左对齐
    ) {
        // 正方形卡片
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.0f), // 保证正方形
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = AppColors.BackgroundWhite),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
        ) {
            // Crop fills the square fully, trimming whatever falls outside the 1:1 frame.
            ByteArrayImage(
                imageData = imageData,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop // 正方形框用 Crop 填满
            )
        }

        // 搭配名称，无名称时显示创建时间
        Text(
            text = if (outfit.name.isNotEmpty()) {
                // Without a name, createdAt is read as epoch milliseconds and formatted in the
                // device's default locale and time zone, with month and day unpadded and a 24-hour
                // time; a new formatter is built on each composition.
                outfit.name
            } else {
                "搭配 ${SimpleDateFormat("yyyy/M/d, HH:mm", Locale.getDefault()).format(Date(outfit.createdAt))}"
            },
            color = AppColors.TextSecondary,
            style = AppTypography.caption,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * 衣柜项目卡片 - 衣柜选择器专用，带选择功能
 */
@Composable
fun WardrobePickerItemCard(
    item: ClothingItem,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // The caption shows the item's category, not an item name, so items in the same category show
    // the same text.
    val displayName = item.category.displayName

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start // ⚠️ 统一左对齐
    ) {
        // The Box stacks the selection badge over the card, with both sized by the square card.
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // 图片卡片，选中时显示粉色边框
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.0f) // 保证正方形
                    .border(
                        if (isSelected) 3.dp else 0.dp,
                        if (isSelected) AppColors.PrimaryPink else Color.Transparent,
                        RoundedCornerShape(8.dp)
                    ),
                shape = RoundedCornerShape(8.dp),
                colors = CardDefaults.cardColors(containerColor = AppColors.BackgroundWhite),
                elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
            ) {
                val imageData = item.imageData
                // Item images use Fit, so the whole garment shows with possible empty margins,
                // unlike the cropped outfit thumbnails. Without image data a placeholder icon is
                // drawn, and such an item can still be selected but adds nothing on confirm.
                if (imageData != null && imageData.isNotEmpty()) {
                    ByteArrayImage(
                        imageData = imageData, // 直接传递 ByteArray
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit
                    )
                } else {
                    // 占位图
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Default.Checkroom,
                            contentDescription = null,
                            modifier = Modifier.size(40.dp),
                            tint = AppColors.PrimaryPink.copy(alpha = 0.3f)
                        )
                    }
                }
            }

            // 右上角：选中标记（粉色圆底白色对勾）
            if (isSelected) {
                // Placed at the top-right corner of the stacking Box and inset by 8dp, so the
                // badge sits inside the card's rounded border.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // A 24dp pink circle holds a 14dp white check, which leaves a 5dp margin on
                    // each side.
                    Box(
                        modifier = Modifier
                            .size(24.dp)
                            .background(AppColors.PrimaryPink, CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Default.Check, // 实心对勾
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                            tint = Color.White
                        )
                    }
                }
            }
        }

        // 分类名称
        Text(
            text = displayName,
            color = AppColors.TextSecondary,
            style = AppTypography.caption,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
