/*
 * Builds the five-element home screen from three sources: daily advice fetched once on entry, a
 * seven-day trend computed locally, and the profile held in appState. The daily advice can be
 * turned into outfit criteria, which are stored on the view model before the screen switches to
 * the outfit tab. The profile card always shows basic advice and lucky colors. Once the advanced
 * part is opened, it derives an element distribution and xiyongshen from the birth date and builds
 * advanced colors on top of the basic ones. Two edit dialogs write a new profile back through the
 * view model.
 */
package com.evnenex.ui.wuxing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.evnenex.data.model.BodyType
import com.evnenex.data.model.LuckyColorCard
import com.evnenex.data.model.SkinTone
import com.evnenex.data.model.TabItem
import com.evnenex.data.model.WuxingCalculator
import com.evnenex.data.model.WuxingElement
import com.evnenex.data.model.WuxingOutfitCriteria
import com.evnenex.data.model.WuxingProfile
import com.evnenex.data.model.WuxingProfileCalculator
import com.evnenex.theme.AppColors
import com.evnenex.theme.AppStyles
import com.evnenex.theme.AppTypography
import com.evnenex.ui.viewmodel.AppViewModel
import com.evnenex.utils.DailyWuxingAdviceResponse
import com.evnenex.utils.WuxingAIService
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 五行页：今日用色、七日走势、个人五行档案（基础 / 进阶）与幸运色
 */
@Composable
fun WuxingHomeView(viewModel: AppViewModel) {
    val appState by viewModel.appState.collectAsState()
    val profile = appState.wuxingProfile
    val advice = remember { mutableStateOf<DailyWuxingAdviceResponse?>(null) }
    // The trend is computed once and kept for as long as the screen stays in composition.
    val trend = remember { WuxingCalculator.getSevenDayTrend() }
    val showEditBasic = remember { mutableStateOf(false) }
    // The advanced part starts open only when the profile already has advanced data. Because this
    // is a keyless remember, later profile changes neither open nor close it.
    val showAdvancedSection = remember { mutableStateOf(profile.hasAdvancedProfile) }
    val showEditAdvanced = remember { mutableStateOf(false) }
    // This runs once per entry into composition. getOrNull turns a failed Result into null, which
    // leaves the loading caption in place.
    LaunchedEffect(Unit) { advice.value = WuxingAIService.queryDailyWuxingAdvice().getOrNull() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.BackgroundLight)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = AppStyles.PaddingHorizontalSmall, vertical = AppStyles.PaddingVerticalSmall),
        verticalArrangement = Arrangement.spacedBy(AppStyles.SpacingSmall)
    ) {
        Section("今日五行") {
            val today = advice.value
            if (today == null) {
                Text("正在获取今日建议…", style = AppTypography.caption, color = AppColors.TextTertiary)
            } else {
                Text("今日主导五行：${today.dominantElement}", style = AppTypography.bodyBold, color = AppColors.TextPrimary)
                Text(today.description, style = AppTypography.body, color = AppColors.TextSecondary)
                // Groups appear in the fixed order great, good, neutral, avoid. return@forEach
                // skips a null group and moves on to the next one.
                listOf(today.greatLuckColors, today.goodLuckColors, today.neutralColors, today.avoidColors).forEach { group ->
                    group ?: return@forEach
                    Text("${group.title}：${group.colors.joinToString("、")}", style = AppTypography.body, color = AppColors.TextPrimary)
                    Text("${group.principle}；${group.meaning}", style = AppTypography.caption, color = AppColors.TextSecondary)
                    // scenes and suggestion are optional in each group and add a line only when
                    // present.
                    group.scenes?.let { Text("适合：${it.joinToString("、")}", style = AppTypography.caption, color = AppColors.TextSecondary) }
                    group.suggestion?.let { Text(it, style = AppTypography.caption, color = AppColors.TextSecondary) }
                }
                // Null color groups become empty lists in the criteria. The criteria are stored
                // first, and the tab switches to OUTFIT only afterwards.
                PinkButton("生成今日穿搭") {
                    viewModel.setWuxingOutfitCriteria(
                        WuxingOutfitCriteria(
                            greatLuckColors = today.greatLuckColors?.colors.orEmpty(),
                            goodLuckColors = today.goodLuckColors?.colors.orEmpty(),
                            neutralColors = today.neutralColors?.colors.orEmpty(),
                            avoidColors = today.avoidColors?.colors.orEmpty(),
                            dominantElement = today.dominantElement,
                            description = today.description
                        )
                    )
                    viewModel.updateSelectedTab(TabItem.OUTFIT)
                }
            }
        }
        Section("七日走势") {
            // "M/d" uses the default locale, so 1 March prints as 3/1. Each column pairs that date
            // with the day's dominant element.
            val format = SimpleDateFormat("M/d", Locale.getDefault())
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                trend.forEach { day ->
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(format.format(day.date), style = AppTypography.caption, color = AppColors.TextTertiary)
                        Text(day.dominantElement.displayName, style = AppTypography.body, color = AppColors.TextPrimary)
                    }
                }
            }
        }
        Section("个人五行档案") {
            // The summary line appears only for a basic profile; scenes are labelled through
            // BasicSceneLabel and joined with "、".
            if (profile.hasBasicProfile) {
                Text(
                    "${profile.skinTone?.displayName} · ${profile.bodyType?.displayName} · ${profile.frequentScenes.joinToString("、", transform = BasicSceneLabel)}",
                    style = AppTypography.caption, color = AppColors.TextSecondary
                )
            }
            Text(WuxingProfileCalculator.generateBasicAdvice(profile), style = AppTypography.body, color = AppColors.TextPrimary)
            // The basic colors are computed once and reused as the base for the advanced lucky
            // colors below.
            val basicColors = WuxingProfileCalculator.generateBasicLuckyColors(profile)
            LuckyColors(basicColors)
            OutlinedButton(onClick = ShowEditBasicAction(showEditBasic)) { Text("编辑基础档案") }
            // Until it is opened, the advanced part is just a link. Opening it does not require
            // birth data to exist.
            if (!showAdvancedSection.value) {
                TextButton(onClick = ShowAdvancedSectionAction(showAdvancedSection)) { Text("进阶：填写生日") }
            } else {
                if (profile.hasAdvancedProfile) {
                    // The !! assertions throw if hasAdvancedProfile is true while the year, month
                    // or day is null. The hour may be null and is passed through unchanged.
                    val distribution = WuxingProfileCalculator.calculateWuxingDistribution(profile.birthYear!!, profile.birthMonth!!, profile.birthDay!!, profile.birthHour)
                    val xiyongshen = WuxingProfileCalculator.calculateXiyongshen(distribution)
                    val shares = distribution.normalized
                    // mapOf keeps insertion order, so the elements print as metal, wood, water,
                    // fire, earth.
                    val percent = mapOf(
                        WuxingElement.METAL to shares.metal, WuxingElement.WOOD to shares.wood, WuxingElement.WATER to shares.water,
                        WuxingElement.FIRE to shares.fire, WuxingElement.EARTH to shares.earth
                    )
                    // toInt truncates, so a share of 0.256 prints as 25%. As a result the printed
                    // figures can add up to less than 100.
                    Text(
                        "五行分布：" + percent.entries.joinToString("  ") { "${AdvancedElementLabel(it.key)}${(it.value * 100).toInt()}%" },
                        style = AppTypography.caption, color = AppColors.TextSecondary
                    )
                    Text(WuxingProfileCalculator.generateAdvancedAdvice(xiyongshen), style = AppTypography.body, color = AppColors.TextPrimary)
                    // The advanced colors combine xiyongshen with the basic colors computed above.
                    LuckyColors(WuxingProfileCalculator.generateAdvancedLuckyColors(xiyongshen, basicColors))
                } else {
                    // With the section open but no birth data saved, only this hint and the edit
                    // button show.
                    Text("填写生日后可获得进阶建议", style = AppTypography.caption, color = AppColors.TextTertiary)
                }
                OutlinedButton(onClick = ShowEditAdvancedAction(showEditAdvanced)) { Text("编辑生日") }
            }
        }
    }

    // Each dialog receives the current profile and a callback that clears its own flag.
    if (showEditBasic.value) EditBasicDialog(viewModel, profile) { showEditBasic.value = false }
    if (showEditAdvanced.value) EditAdvancedDialog(viewModel, profile) { showEditAdvanced.value = false }
}

/**
 * A white rounded card with a title; the content is laid out inside its ColumnScope.
 */
@Composable
private fun Section(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AppStyles.CardCornerRadius))
            .background(AppColors.BackgroundWhite)
            .padding(AppStyles.SpacingMedium),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Text(title, style = AppTypography.title, color = AppColors.TextPrimary)
        content()
    }
}

@Composable
private fun PinkButton(label: String, onClick: () -> Unit) {
    Button(onClick = onClick, modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(containerColor = AppColors.PrimaryPink)) {
        Text(label, color = Color.White)
    }
}

/**
 * Draws one row per card: a 16dp round swatch in card.color, then the color name with its reason.
 */
@Composable
private fun LuckyColors(cards: List<LuckyColorCard>) {
    cards.forEach { card ->
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Box(modifier = Modifier.size(16.dp).clip(CircleShape).background(card.color))
            Text("${card.colorName}（${card.reason}）", style = AppTypography.caption, color = AppColors.TextPrimary)
        }
    }
}

/**
 * This is the shared dialog frame. Its content scrolls within a 560dp height cap and is always
 * followed by a cancel button that only calls onDismiss.
 */
@Composable
private fun EditDialog(title: String, onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(AppStyles.CornerRadius), color = AppColors.BackgroundWhite) {
            Column(
                modifier = Modifier.heightIn(max = 560.dp).verticalScroll(rememberScrollState()).padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(title, style = AppTypography.title, color = AppColors.TextPrimary)
                content()
                TextButton(onClick = onDismiss) { Text("取消", color = AppColors.TextSecondary) }
            }
        }
    }
}

/** 基础档案：肤色、体型、最多三个常去场景 */
@Composable
private fun EditBasicDialog(viewModel: AppViewModel, profile: WuxingProfile, onDismiss: () -> Unit) {
    // The draft and choice states are seeded from the profile each time the dialog enters
    // composition. A missing skin tone starts at COLD_WHITE and a missing body type at HOURGLASS.
    val draft = remember { mutableStateOf(profile) }
    val skin = remember { mutableStateOf(profile.skinTone ?: SkinTone.COLD_WHITE) }
    val body = remember { mutableStateOf(profile.bodyType ?: BodyType.HOURGLASS) }
    // Scene choices are held in a Set, so they stay free of duplicates.
    val scenes = remember { mutableStateOf(profile.frequentScenes.toSet()) }
    EditDialog("编辑基础档案", onDismiss) {
        Text("肤色", style = AppTypography.bodyBold, color = AppColors.TextPrimary)
        EditBasicSkinChoices(skin)(this)
        Text("体型", style = AppTypography.bodyBold, color = AppColors.TextPrimary)
        EditBasicBodyChoices(body)(this)
        Text("常去场景（最多3个）", style = AppTypography.bodyBold, color = AppColors.TextPrimary)
        EditBasicSceneChoices(scenes)(this)
        // Both buttons build the new profile from the same three choices and put it in draft. They
        // differ only in the follow-up: SaveProfileDismissAction here, SaveProfileToWardrobeAction
        // on the button below.
        PinkButton("保存档案", EditBasicSaveAction(profile, { draft.value = it; SaveProfileDismissAction(viewModel, onDismiss, draft)() }, skin, body, scenes))
        OutlinedButton(
            onClick = EditBasicSaveAction(profile, { draft.value = it; SaveProfileToWardrobeAction(viewModel, onDismiss, draft)() }, skin, body, scenes),
            modifier = Modifier.fillMaxWidth()
        ) { Text("保存并去衣柜添加衣服") }
    }
}

/** 进阶档案：出生年月日与可选的时辰 */
@Composable
private fun EditAdvancedDialog(viewModel: AppViewModel, profile: WuxingProfile, onDismiss: () -> Unit) {
    val draft = remember { mutableStateOf(profile) }
    // Missing birth fields start at year 1995, month 1 and day 1, while the hour stays null.
    val year = remember { mutableStateOf(profile.birthYear ?: 1995) }
    val month = remember { mutableStateOf(profile.birthMonth ?: 1) }
    val day = remember { mutableStateOf(profile.birthDay ?: 1) }
    val hour = remember { mutableStateOf(profile.birthHour) }
    // clear() drops the current time, and Calendar months are zero-based, hence month - 1. For
    // example, year 2024 with month 2 gives 29 days, and year 2023 gives 28.
    val daysInMonth = Calendar.getInstance().apply { clear(); set(year.value, month.value - 1, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)
    // Year options run from the current year down to 1940, newest first.
    val thisYear = Calendar.getInstance().get(Calendar.YEAR)
    EditDialog("编辑生日", onDismiss) {
        IntPicker("出生年份", year.value, (thisYear downTo 1940).toList(), EditAdvancedYearChange(year))
        IntPicker("出生月份", month.value, (1..12).toList(), EditAdvancedMonthChange(month))
        // The shown day is capped at the month's length, so day 31 shows as 30 after switching to
        // month 4. The day state keeps 31 until a new day is picked, and daysInMonth is also
        // passed to the save action.
        IntPicker("出生日期", day.value.coerceAtMost(daysInMonth), (1..daysInMonth).toList(), EditAdvancedDayChange(day))
        // -1 is the option for "no hour", and a null hour is displayed as -1.
        IntPicker("出生时辰（可选）", hour.value ?: -1, (-1..23).toList(), EditAdvancedHourChange(hour))
        PinkButton("保存生日", EditAdvancedSaveAction(profile, daysInMonth, { draft.value = it; SaveProfileAction(viewModel, onDismiss, draft)() }, year, month, day, hour))
    }
}

/**
 * Shows a labelled dropdown of integers with its own expanded flag; option labels come from
 * IntPickerOptionLabel, which also receives the title.
 */
@Composable
private fun IntPicker(title: String, value: Int, options: List<Int>, onSelect: (Int) -> Unit) {
    val expanded = remember { mutableStateOf(false) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(title, style = AppTypography.caption, color = AppColors.TextSecondary, modifier = Modifier.padding(end = 8.dp))
        Box {
            // Tapping the button only opens the menu. Each menu item's action receives onSelect,
            // its own value and the expanded flag.
            OutlinedButton(onClick = { expanded.value = true }) { IntPickerOptionLabel(title, value)() }
            DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                options.forEach { opt ->
                    DropdownMenuItem(text = { IntPickerOptionLabel(title, opt)() }, onClick = IntPickerSelectAction(onSelect, opt, expanded))
                }
            }
        }
    }
}
