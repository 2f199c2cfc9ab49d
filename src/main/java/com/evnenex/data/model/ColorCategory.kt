/*
 * Ranks a color's luck in four levels, each with a display label.
 */
package com.evnenex.data.model

/**
 * 幸运颜色分类
 */
enum class ColorCategory(val displayName: String) {
    GREAT_LUCK("大吉色"),
    GOOD_LUCK("次吉色"),
    NEUTRAL("平色"),
    AVOID("忌色")
}
