/*
 * Shows a text-labelled FilterChip that turns pink when selected; the caller owns the selected and
 * enabled state and handles the click.
 */
package com.evnenex.ui.wuxing

import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.evnenex.theme.AppColors

/** 档案编辑里的单个选项 */
@Composable
fun SelectionChip(label: String, selected: Boolean, onClick: () -> Unit, enabled: Boolean = true) {
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label) },
        enabled = enabled,
        colors = FilterChipDefaults.filterChipColors(selectedContainerColor = AppColors.PrimaryPink)
    )
}
