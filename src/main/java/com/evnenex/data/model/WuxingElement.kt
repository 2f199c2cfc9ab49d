/*
 * Defines the five elements, each with a display name, colour name and opaque colour, and maps
 * each element to the one that generates it and the one that restrains it.
 */
package com.evnenex.data.model

import androidx.compose.ui.graphics.Color

/**
 * 五行元素定义
 */
enum class WuxingElement(
    val displayName: String,
    val colorName: String,
    val color: Color
) {
    METAL("金", "米白", Color(0xFFF3F3ED)),
    WOOD("木", "橄榄绿", Color(0xFF99B380)),
    WATER("水", "深灰", Color(0xFF4D4D59)),
    FIRE("火", "酒红", Color(0xFFB34D4D)),
    EARTH("土", "卡其", Color(0xFFBFB399));

    /**
     * 获取相生元素（被相生）
     * 金生水，水生木，木生火，火生土，土生金
     */
    val generatingElements: List<WuxingElement> get() = when (this) {
        // Earth generates metal, so METAL maps to EARTH.
        METAL -> listOf(EARTH)
        WOOD -> listOf(WATER)
        WATER -> listOf(METAL)
        FIRE -> listOf(WOOD)
        EARTH -> listOf(FIRE)
    }

    /**
     * 获取相克元素（被相克）
     * 金克木，木克土，土克水，水克火，火克金
     */
    val restrainingElements: List<WuxingElement> get() = when (this) {
        // Fire restrains metal, so METAL maps to FIRE.
        METAL -> listOf(FIRE)
        WOOD -> listOf(METAL)
        WATER -> listOf(EARTH)
        FIRE -> listOf(WATER)
        EARTH -> listOf(WOOD)
    }
}
