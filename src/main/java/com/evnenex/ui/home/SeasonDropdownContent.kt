/*
 * Builds the season choices for a dropdown menu, one item per Season value labelled with its
 * display name; picking an item reports that season to the caller and then closes the menu by
 * clearing the shared expanded flag.
 */
package com.evnenex.ui.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.evnenex.data.model.Season
import com.evnenex.theme.AppTypography

/** 季节文字标签内容 Composable */
@Composable
private fun SeasonLabelContent(
    season: Season,
) {
    Text(
        text = season.displayName,
        style = AppTypography.body,
    )
}

/** 季节下拉菜单项列表 Composable */
@Composable
internal fun ColumnScope.SeasonDropdownContent(
    onSeasonChange: (Season) -> Unit,
    expanded: MutableState<Boolean>,
) {
    // Items appear in the declaration order of the Season enum.
    for (s in Season.values()) {
        DropdownMenuItem(
            text = { SeasonLabelContent(s) },
            onClick = {
                onSeasonChange(s)
                expanded.value = false
            },
        )
    }
}
