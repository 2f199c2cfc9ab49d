/*
 * Runs a three-step onboarding flow in Compose: pick styles, build a first wardrobe or outfit,
 * then create a model photo. OnboardingView holds the step index and the chosen style set as
 * remembered state. It draws a header, progress dots, the current step's content and a row of
 * navigation buttons, and only those buttons change the step. Step one is stateless and reports
 * each new selection upward through a callback. Steps two and three read the view model's appState
 * flow and open dialogs that write uploads back through the view model, so their previews follow
 * that state. The chosen styles leave the flow only through onStyleSelected, which is called when
 * the last step's finish button is pressed, right before onComplete.
 */
package com.evnenex.ui.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.BorderStroke
import com.evnenex.R
import com.evnenex.theme.AppColors
import com.evnenex.theme.AppStyles
import com.evnenex.theme.AppTypography
import com.evnenex.ui.home.ModelPhotoUploadDialog
import com.evnenex.ui.viewmodel.AppViewModel
import com.evnenex.ui.wardrobe.ModelClothingExtractDialog
import com.evnenex.ui.wardrobe.UploadOptionsDialog
import com.evnenex.utils.ByteArrayImage

/**
 * Hosts the whole flow and owns its navigation state. onComplete ends the flow from either the
 * skip button or the finish button. The optional onStyleSelected callback is only called on
 * finish, so a caller passing null gets no style data at all.
 */
@Composable
fun OnboardingView(
    viewModel: AppViewModel,
    onComplete: () -> Unit,
    onStyleSelected: ((Set<String>) -> Unit)? = null
) {
    // The step index stays within 0..2, because back is only offered when the index is above 0 and
    // next only increments below 2. It is held with remember rather than rememberSaveable, so it
    // resets to 0 if this composition is recreated.
    var currentStep by remember { mutableStateOf(0) }
    // Kept here rather than inside OnboardingStep1 because that composable leaves the composition
    // on steps 1 and 2. Hoisting the set lets a selection survive going forward and coming back,
    // and keeps it available for the finish callback on step 2.
    var selectedStyles by remember { mutableStateOf<Set<String>>(mutableSetOf()) }

    // The list order sets the grid order. With two fixed columns, the six tags fill three rows.
    val styleTags = listOf("通勤", "甜酷", "优雅", "休闲", "复古", "运动")

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.BackgroundWhite)
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 1. Header Area
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 60.dp, bottom = 40.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Brand row with a logo and app name. It is the same on every step, and only the title
            // text below it changes.
            Row(
                modifier = Modifier.padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_logo),
                    contentDescription = null,
                    modifier = Modifier
                        .size(36.dp)
                        .padding(end = 8.dp)
                )
                Text(
                    text = "衣见倾心",
                    color = AppColors.PrimaryPink,
                    style = AppTypography.title.copy(fontSize = 28.sp)
                )
            }
            // The title follows currentStep through getStepTitle, so it recomposes whenever the
            // step changes.
            Text(
                text = getStepTitle(currentStep),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = AppColors.TextPrimary,
                textAlign = TextAlign.Center,
                style = AppTypography.title
            )
        }
        // 步骤指示点
        Row(
            modifier = Modifier.padding(bottom = 40.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Progress is drawn cumulatively, with every dot up to and including the current step
            // filled. For example, on step 1 dots 0 and 1 are pink and dot 2 is faded. Three dots
            // match the three reachable steps.
            for (i in 0..2) {
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(
                            if (i <= currentStep) AppColors.PrimaryPink
                            else AppColors.TextTertiary.copy(alpha = 0.3f)
                        )
                )
            }
        }

        // 2. Content Area
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Only 0, 1 and 2 can occur, so the missing else branch never leaves this box empty in
            // practice. Each step composable is disposed when the step changes, along with its own
            // remembered dialog flags.
            when (currentStep) {
                // Passes state down and receives replacements back, so OnboardingStep1 never
                // mutates the set itself; assigning the new set triggers recomposition here.
                0 -> OnboardingStep1(
                    styleTags = styleTags,
                    selectedStyles = selectedStyles,
                    onStyleChanged = { selectedStyles = it }
                )
                // Both later steps take the shared view model and read and write app state through
                // it, not through this function.
                1 -> OnboardingStep2(viewModel)
                2 -> OnboardingStep3(viewModel)
            }
        }

        // 3. Bottom Button
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(bottom = 40.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // On the first step a skip button replaces back. Skipping calls onComplete directly
            // without onStyleSelected, so any styles already chosen are dropped.
            if (currentStep == 0) {
                TextButton(
                    onClick = { onComplete() },
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = AppColors.TextSecondary
                    )
                ) {
                    Text(text = "跳过", style = AppTypography.buttonSecondary)
                }
            } else {
                // Back is shown only from step 1 onward, so the decrement never drops the index
                // below 0. It shares the row width equally with the next button through
                // weight(1f).
                OutlinedButton(
                    onClick = { currentStep-- },
                    modifier = Modifier.weight(1f).height(48.dp),
                    shape = RoundedCornerShape(AppStyles.ButtonCornerRadius),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = AppColors.PrimaryPink
                    ),
                    border = BorderStroke(1.5.dp, AppColors.PrimaryPink)
                ) {
                    Text(text = "上一步", style = AppTypography.buttonSecondary)
                }
            }
            // Advances until step 2, then on step 2 reports the styles and finishes. On step 0 the
            // button stays disabled until at least one style is chosen. Steps 1 and 2 are always
            // enabled, so the wardrobe and model steps can be passed with nothing uploaded.
            Button(
                onClick = {
                    if (currentStep < 2) {
                        currentStep++
                    } else {
                        // Called before onComplete so the caller receives the styles while this
                        // composable is still active. The safe call makes the report optional.
                        onStyleSelected?.invoke(selectedStyles.toSet())
                        onComplete()
                    }
                },
                modifier = Modifier.weight(1f).height(48.dp),
                enabled = if (currentStep == 0) selectedStyles.isNotEmpty() else true,
                shape = RoundedCornerShape(AppStyles.ButtonCornerRadius),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppColors.PrimaryPink,
                    disabledContainerColor = AppColors.PrimaryPink.copy(alpha = 0.5f)
                )
            ) {
                // The label switches to the finish wording on the last step, matching the branch
                // in onClick above.
                Text(
                    text = if (currentStep < 2) "下一步" else "开始使用",
                    color = Color.White,
                    style = AppTypography.button
                )
            }
        }
    }
}

/**
 * Stateless tag picker that enforces a cap of three selections. It builds each new set immutably
 * and hands it to onStyleChanged rather than changing its input.
 */
@Composable
fun OnboardingStep1(
    styleTags: List<String>,
    selectedStyles: Set<String>,
    onStyleChanged: (Set<String>) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        // The hint text states the same limit of three that the click handler enforces.
        Text(
            text = "选择你喜欢的风格（最多3种）",
            color = AppColors.TextSecondary,
            textAlign = TextAlign.Center,
            style = AppTypography.body
        )
        // A two-column lazy grid inside the parent Column. It is sized by the weighted Box from
        // OnboardingView, which gives it a bounded height.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Each tap toggles a tag, but a tag can only be added while fewer than three are
            // chosen. For example, with {A,B,C} chosen, tapping D returns the same set, while
            // tapping B returns {A,C}.
            items(styleTags) { tag ->
                StyleTagView(
                    title = tag,
                    isSelected = selectedStyles.contains(tag),
                    onClick = {
                        val newStyles = if (selectedStyles.contains(tag)) {
                            // Removing a tag is always allowed, even at the cap, so the user can
                            // swap one choice for another.
                            selectedStyles - tag
                        } else if (selectedStyles.size < 3) {
                            selectedStyles + tag
                        } else {
                            // At the cap, the unchanged set is still passed to onStyleChanged, so
                            // the parent always receives a set, just not a different one.
                            selectedStyles
                        }
                        onStyleChanged(newStyles)
                    }
                )
            }
        }
        // The counter only appears once something is chosen. It reads the live size against the
        // fixed cap, for example 2/3.
        if (selectedStyles.isNotEmpty()) {
            Text(
                text = "已选择 ${selectedStyles.size}/3",
                color = AppColors.PrimaryPink,
                style = AppTypography.caption
            )
        }
    }
}

/**
 * One selectable tile. Selection is signalled by a pink fill and white text, and the unselected
 * state gets a faint outline instead.
 */
@Composable
fun StyleTagView(
    title: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Clip comes before background and clickable, so both the fill and the ripple follow the
    // rounded shape. The border is added through then only when the tile is unselected, and it
    // reuses the same corner radius so it lines up with the clip.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clip(RoundedCornerShape(AppStyles.ButtonCornerRadius))
            .background(if (isSelected) AppColors.PrimaryPink else AppColors.BackgroundLight)
            .then(
                if (!isSelected) {
                    Modifier.border(
                        1.dp,
                        AppColors.TextTertiary.copy(alpha = 0.2f),
                        RoundedCornerShape(AppStyles.ButtonCornerRadius)
                    )
                } else Modifier
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = title,
            color = if (isSelected) Color.White else AppColors.TextPrimary,
            style = AppTypography.body
        )
    }
}

/**
 * Second step, showing what the user has uploaded so far and offering uploads for whatever is
 * still missing. It reads appState, opens one of two dialogs, and relies on the view model
 * updating appState for the screen to switch from the empty layout to the preview layout.
 */
@Composable
fun OnboardingStep2(viewModel: AppViewModel) {
    // Collects the view model's state flow as Compose state, so any change to outfits or wardrobe
    // items recomposes this step.
    val appState by viewModel.appState.collectAsState()
    var showAddClothingSheet by remember { mutableStateOf(false) }
    var showModelOutfitSheet by remember { mutableStateOf(false) }
    // Selects which tab label gets the highlighted background, using 0 for outfits and 1 for
    // wardrobe.
    var step2SelectedTab by remember { mutableStateOf(0) } // 0=搭配, 1=衣柜

    // 仅用户创建的搭配：非模特装，且不含带「AI换装」标签的单品
    val userOutfits = remember(appState.outfitItems) {
        // Keeps only outfits that are not model outfits and whose items carry no AI换装 tag. An
        // outfit with even one such item is excluded. The filter reruns only when the outfitItems
        // key changes.
        appState.outfitItems.filter { !it.isModelOutfit && it.items.none { it.tags.contains("AI换装") } }
    }
    val wardrobeItems = appState.wardrobeItems

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The choice of layout depends on whether either list has content. A single wardrobe
            // item or a single user outfit is enough to switch to the preview layout.
            val hasAtLeastOneContent = userOutfits.isNotEmpty() || wardrobeItems.isNotEmpty()
            if (hasAtLeastOneContent) {
                // 仅缺少的按钮放在顶部，分别展示「上传1件衣服」「上传搭配」
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .padding(bottom = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // In the preview layout, each upload button appears only while its own
                    // category is empty. For example, with wardrobe items but no user outfits,
                    // only the outfit upload button is shown.
                    if (wardrobeItems.isEmpty()) {
                        Step2PrimaryButton(
                            title = "快速上传",
                            subtitle = "上传1件衣服",
                            isFilled = true,
                            onClick = { showAddClothingSheet = true }
                        )
                    }
                    if (userOutfits.isEmpty()) {
                        Step2PrimaryButton(
                            title = "上传搭配",
                            subtitle = "上传模特装",
                            isFilled = false,
                            onClick = { showModelOutfitSheet = true }
                        )
                    }
                }
                // 搭配 / 衣柜 标签
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .height(36.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(AppColors.BackgroundLight),
                    horizontalArrangement = Arrangement.spacedBy(0.dp)
                ) {
                    // The tab index comes from forEachIndexed, so the label order must match the 0
                    // and 1 values noted on step2SelectedTab.
                    listOf("搭配", "衣柜").forEachIndexed { index, title ->
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .background(
                                    if (step2SelectedTab == index) AppColors.BackgroundLight else AppColors.BackgroundWhite
                                )
                                .clickable { step2SelectedTab = index },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = title,
                                color = AppColors.TextSecondary,
                                style = AppTypography.caption
                            )
                        }
                    }
                }
                // 预览图：左侧搭配预览、右侧衣柜预览，并排显示
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(top = 12.dp)
                        .height(150.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The left preview shows the first filtered outfit, with a placeholder when
                    // there are none.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(8.dp))
                            .background(AppColors.BackgroundLight),
                        contentAlignment = Alignment.Center
                    ) {
                        if (userOutfits.isEmpty()) {
                            Text(
                                "暂无搭配",
                                color = AppColors.TextTertiary,
                                style = AppTypography.caption
                            )
                        } else {
                            // Takes the first item of the first user outfit. The value is null
                            // when that outfit has no items or the item has no image data, and
                            // that case falls back to the same placeholder text.
                            val firstImageData = userOutfits.first().items.firstOrNull()?.imageData
                            if (firstImageData != null) {
                                ByteArrayImage(firstImageData, null, Modifier.fillMaxSize(), ContentScale.Crop)
                            } else {
                                Text("暂无搭配", color = AppColors.TextTertiary, style = AppTypography.caption)
                            }
                        }
                    }
                    // The right preview uses the same pattern for the wardrobe list.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(8.dp))
                            .background(AppColors.BackgroundLight),
                        contentAlignment = Alignment.Center
                    ) {
                        if (wardrobeItems.isEmpty()) {
                            Text(
                                "暂无物品",
                                color = AppColors.TextTertiary,
                                style = AppTypography.caption
                            )
                        } else {
                            // The list is known to be non-empty here, so a null can only come from
                            // the first item's imageData.
                            val firstImageData = wardrobeItems.firstOrNull()?.imageData
                            if (firstImageData != null) {
                                ByteArrayImage(firstImageData, null, Modifier.fillMaxSize(), ContentScale.Crop)
                            } else {
                                Text("暂无物品", color = AppColors.TextTertiary, style = AppTypography.caption)
                            }
                        }
                    }
                }
            } else {
                // 无内容：展示大图标与文案，居中
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    // Empty-state illustration, shown only when both lists are empty.
                    Icon(
                        Icons.Default.PhotoLibrary,
                        contentDescription = null,
                        modifier = Modifier.size(80.dp),
                        tint = AppColors.PrimaryPink.copy(alpha = 0.6f)
                    )
                    Text(
                        text = "搭建你的专属衣柜",
                        color = AppColors.TextPrimary,
                        style = AppTypography.title
                    )
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // With nothing uploaded, both entry points are shown, filled for a single
                    // garment and outlined for an outfit.
                    Step2PrimaryButton(
                        title = "快速上传",
                        subtitle = "上传1件衣服",
                        isFilled = true,
                        onClick = { showAddClothingSheet = true }
                    )
                    Step2PrimaryButton(
                        title = "上传搭配",
                        subtitle = "上传模特装",
                        isFilled = false,
                        onClick = { showModelOutfitSheet = true }
                    )
                }
            }
        }

        // The dialogs sit outside the Column in the same Box, so they overlay the step content. A
        // successful extraction stores the item through the view model and closes the dialog, and
        // the state flow then drives the preview.
        if (showAddClothingSheet) {
            UploadOptionsDialog(
                onDismiss = { showAddClothingSheet = false },
                onItemExtracted = { newItem ->
                    viewModel.addWardrobeItem(newItem)
                    showAddClothingSheet = false
                }
            )
        }
        if (showModelOutfitSheet) {
            // The first callback argument is ignored; only the extracted outfit is stored.
            ModelClothingExtractDialog(
                onDismiss = { showModelOutfitSheet = false },
                onOutfitExtracted = { _, newOutfit ->
                    viewModel.addOutfitItem(newOutfit)
                    showModelOutfitSheet = false
                }
            )
        }
    }
}

/** 第二步主按钮：含标题+副标题 */
@Composable
private fun Step2PrimaryButton(
    title: String,
    subtitle: String,
    isFilled: Boolean,
    onClick: () -> Unit
) {
    // isFilled chooses between two button styles that share the same width, minimum height and
    // corner radius. Only the colours and text styles differ.
    if (isFilled) {
        Button(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 72.dp),
            shape = RoundedCornerShape(AppStyles.ButtonCornerRadius),
            colors = ButtonDefaults.buttonColors(
                containerColor = AppColors.PrimaryPink
            )
        ) {
            // Title and subtitle are stacked inside the button's content slot, which is why the
            // minimum height is 72dp rather than a fixed 48dp.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = title,
                    color = Color.White,
                    style = AppTypography.button
                )
                Text(
                    text = subtitle,
                    color = Color.White.copy(alpha = 0.9f),
                    style = AppTypography.caption
                )
            }
        }
    } else {
        // The outlined variant draws its pink border through a modifier, using the same rounded
        // shape as the button.
        OutlinedButton(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 72.dp)
                .border(
                    1.5.dp,
                    AppColors.PrimaryPink,
                    RoundedCornerShape(AppStyles.ButtonCornerRadius)
                ),
            shape = RoundedCornerShape(AppStyles.ButtonCornerRadius),
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = AppColors.PrimaryPink
            )
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = title,
                    color = AppColors.PrimaryPink,
                    style = AppTypography.buttonSecondary
                )
                Text(
                    text = subtitle,
                    color = AppColors.TextSecondary,
                    style = AppTypography.caption
                )
            }
        }
    }
}

/**
 * Third step, showing the existing model photo or an invitation to upload one. The upload dialog
 * is given the view model directly, and the displayed branch changes when appState.modelPhoto
 * becomes non-null.
 */
@Composable
fun OnboardingStep3(viewModel: AppViewModel) {
    val appState by viewModel.appState.collectAsState()
    var showModelPhotoUpload by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The let block returns the Box's Unit result, so run executes only when modelPhoto is
            // null, never as a second branch after a photo is shown.
            appState.modelPhoto?.let { photo ->
                // 已创建模特：展示模特照片
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(340.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(AppColors.BackgroundWhite),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Fit keeps the whole photo visible within the 340dp-high box instead of
                    // cropping it, unlike the Crop previews in step two.
                    ByteArrayImage(photo, null, Modifier.fillMaxSize(), ContentScale.Fit)
                }
            } ?: run {
                // Placeholder avatar: a tinted circle with a person icon, followed by the hint
                // text and the upload button.
                Box(
                    modifier = Modifier
                        .size(160.dp)
                        .clip(CircleShape)
                        .background(AppColors.PrimaryPink.copy(alpha = 0.15f)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.Default.Person,
                        contentDescription = null,
                        modifier = Modifier.size(80.dp),
                        tint = AppColors.PrimaryPink.copy(alpha = 0.6f)
                    )
                }
                Text(
                    text = "生成专属模特，穿搭效果更精准",
                    modifier = Modifier.padding(horizontal = 40.dp),
                    color = AppColors.TextSecondary,
                    textAlign = TextAlign.Center,
                    style = AppTypography.body
                )
                // Opening the dialog is the only action on this step; moving on is still done with
                // the parent's next button.
                OutlinedButton(
                    onClick = { showModelPhotoUpload = true },
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    shape = RoundedCornerShape(AppStyles.ButtonCornerRadius),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = AppColors.PrimaryPink
                    ),
                    border = BorderStroke(1.5.dp, AppColors.PrimaryPink)
                ) {
                    Text(text = "上传照片", style = AppTypography.buttonSecondary)
                }
            }
        }

        // The dialog receives no success callback and closes only through onDismiss. Any photo it
        // produces reaches this screen through the view model's state.
        if (showModelPhotoUpload) {
            ModelPhotoUploadDialog(
                viewModel = viewModel,
                onDismiss = { showModelPhotoUpload = false }
            )
        }
    }
}

/**
 * Maps the step index to its header text. Indices outside 0..2 give an empty title, although
 * OnboardingView never produces them.
 */
private fun getStepTitle(step: Int): String = when (step) {
    0 -> "打造你的私人穿搭助手"
    1 -> "搭建专属衣柜"
    2 -> "创建专属模特"
    else -> ""
}
