package com.evnenex.data.model

import androidx.compose.ui.graphics.Color

/**
 * 五行穿衣建议
 */
data class WuxingColorAdvice(
    val element: WuxingElement,
    val category: ColorCategory,
    val colorName: String,
    val color: Color,
    val materialSuggestions: List<String> = emptyList(),
    val matchingRatio: String? = null,
    val suitableScenes: List<String> = emptyList(),
    val avoidPoints: List<String> = emptyList(),
    val principle: String = "",
    val meaning: String = "",
    val suggestion: String? = null
)
