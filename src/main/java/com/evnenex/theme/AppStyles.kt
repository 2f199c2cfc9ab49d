/*
 * Collects spacing, grid, radius, shadow, icon-size and height constants in dp for layouts. The
 * radius and card-spacing values equal those in AppShapes but are separate fields, so editing one
 * set does not change the other.
 */
package com.evnenex.theme

import androidx.compose.ui.unit.dp

object AppStyles {
    // Spacing
    val PaddingHorizontal = 20.dp
    val PaddingHorizontalSmall = 16.dp
    val PaddingVertical = 14.dp
    val PaddingVerticalSmall = 12.dp
    val PaddingVerticalLarge = 16.dp
    val SpacingLarge = 24.dp
    val SpacingMedium = 16.dp
    val SpacingSmall = 12.dp
    val SpacingXSmall = 8.dp
    val SpacingXXSmall = 4.dp

    // Grid
    val CardSpacing = 8.dp
    val GridSpacing = 16.dp

    // Border Radius
    val CornerRadius = 12.dp
    val ButtonCornerRadius = 8.dp
    val CardCornerRadius = 12.dp

    // Shadow
    val ShadowOpacity = 0.1f
    val ShadowRadius = 8.dp
    val ShadowRadiusSmall = 4.dp
    val ShadowOffsetY = 2.dp
    /**
     * A negative y offset places the shadow above its element instead of below it.
     */
    val ShadowOffsetYTop = (-2).dp

    // Icon Sizes
    val IconSizeSmall = 12.dp
    val IconSizeMedium = 18.dp
    val IconSizeLarge = 22.dp
    val IconSizeXLarge = 32.dp
    val IconSizeXXLarge = 60.dp

    // Component Heights
    val ButtonHeight = 60.dp
    val TabBarHeight = 60.dp
    val CardHeight = 200.dp        // 默认卡片高度
    val ModelCardHeight = 400.dp   // 模特卡片高度
}
