/*
 * Defines two wardrobe modes, each carrying a fixed Chinese display label.
 */
package com.evnenex.ui.wardrobe

enum class WardrobeMode(val displayName: String) {
    OUTFITS("搭配"),
    ITEMS("衣柜")
}
