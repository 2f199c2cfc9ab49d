/*
 * Defines clothing categories with a label and icon name, a subset offered for wardrobe filtering,
 * and a mapping from API category text.
 */
package com.evnenex.data.model

enum class ClothingCategory(val displayName: String, val icon: String) {
    ALL("全部", "square.grid.2x2"),
    TOP("上衣", "tshirt"),
    SHIRT("衬衫", "tshirt.fill"),
    PANTS("裤子", "figure.walk"),
    TROUSERS("长裤", "figure.walk"),
    SKIRT("裙子", "sparkles"),
    DRESS("连衣裙", "sparkles"),
    JACKET("外套", "jacket"),
    COAT("大衣", "jacket"),
    ACCESSORY("饰品", "sparkle"),
    SHOES("鞋履", "shoe"),
    HAT("帽子", "circle.fill"),
    SCARF("丝巾", "square.fill"),
    OUTFIT("搭配", "sparkles");

    companion object {
        /**
         * Omits SHIRT, TROUSERS, JACKET and OUTFIT, so this list does not offer them.
         */
        val wardrobeFilterCategories: List<ClothingCategory> = listOf(
            ALL,
            TOP,
            PANTS,
            SKIRT,
            DRESS,
            COAT,
            HAT,
            ACCESSORY,
            SHOES,
            SCARF
        )

        fun from(apiCategory: String): ClothingCategory {
            // Matches the trimmed text exactly. "长裤" gives PANTS, not TROUSERS, and any unmatched
            // or empty text, such as "衬衫", falls back to TOP.
            return when (apiCategory.trim()) {
                "上衣" -> TOP
                "裤子" -> PANTS
                "长裤" -> PANTS
                "裙子" -> SKIRT
                "连衣裙" -> DRESS
                "大衣" -> COAT
                "鞋子" -> SHOES
                "鞋履" -> SHOES
                "帽子" -> HAT
                "丝巾" -> SCARF
                "饰品" -> ACCESSORY
                "搭配" -> OUTFIT
                else -> TOP
            }
        }
    }
}
