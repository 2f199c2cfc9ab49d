/*
 * Defines five tab entries, each pairing a display label with an icon name string.
 */
package com.evnenex.data.model

enum class TabItem(val displayName: String, val icon: String) {
    HOME("首页", "house.fill"),
    WARDROBE("衣柜", "tshirt.fill"),
    OUTFIT("穿搭", "sparkles"),
    WUXING("五行", "sparkles.rectangle.stack.fill"),
    PROFILE("我的", "person.fill")
}
