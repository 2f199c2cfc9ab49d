/*
 * Holds the app's fixed palette as Compose colors. The theme's color scheme reads these values.
 */
package com.evnenex.theme

import androidx.compose.ui.graphics.Color

object AppColors {
    /**
     * Each literal is 0xAARRGGBB, so the leading FF makes every color fully opaque.
     */
    val PrimaryPink = Color(0xFFF8C8DC)      // 主题粉色
    val SecondaryBlue = Color(0xFFD4E6F1)    // 浅蓝色
    val TextPrimary = Color(0xFF333333)      // 深色文字
    val TextSecondary = Color(0xFF666666)    // 灰色文字
    val TextTertiary = Color(0xFF999999)     // 更浅的灰色文字
    val BackgroundLight = Color(0xFFF9F9F9)  // 浅色背景
    val BackgroundWhite = Color(0xFFFFFFFF)  // 白色

    // 高亮色（与主题粉色一致）
    val Highlight = PrimaryPink
}
