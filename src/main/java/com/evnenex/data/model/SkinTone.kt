/*
 * Lists three skin-tone categories, each carrying a display label.
 */
package com.evnenex.data.model

enum class SkinTone(val displayName: String) {
    COLD_WHITE("冷白皮"),
    WARM_YELLOW("暖黄皮"),
    YELLOW_BLACK("黄黑皮")
}
