/*
 * Outfit mode choices, each holding the Chinese label shown for it.
 */
package com.evnenex.ui.outfit

/** 穿搭模式 */
enum class OutfitMode(val displayName: String) {
    REGULAR("我的穿搭"), MODEL("专属形象")
}
