package com.evnenex.data.model

import androidx.compose.ui.graphics.Color

/**
 * 五行幸运颜色卡
 *
 * @property element 五行元素
 * @property colorName 颜色名称
 * @property color Jetpack Compose Color
 * @property reason 颜色原因
 */
data class LuckyColorCard(
    val element: WuxingElement,
    val colorName: String,
    val color: Color,
    val reason: String
)
