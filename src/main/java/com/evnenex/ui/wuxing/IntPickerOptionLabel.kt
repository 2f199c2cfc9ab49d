/*
 * Renders one picker option as text, picking a suffix by exact title match; other titles show the
 * bare number.
 */
package com.evnenex.ui.wuxing

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class IntPickerOptionLabel(private val title: String, private val opt: Int) {
    @Composable
    operator fun invoke() {
        Text(
            when {
                // -1 marks the optional birth hour as left empty
                title == "出生时辰（可选）" && opt == -1 -> "不填写"
                // Placed after the -1 case so -1 never gets the hour suffix.
                title == "出生时辰（可选）" -> "${opt}时"
                title == "出生年份" -> "${opt}年"
                title == "出生月份" -> "${opt}月"
                title == "出生日期" -> "${opt}日"
                else -> "$opt"
            },
        )
    }
}
