/*
 * Lists four seasons, each carrying a display label.
 */
package com.evnenex.data.model

enum class Season(val displayName: String) {
    SPRING("春季"),
    SUMMER("夏季"),
    AUTUMN("秋季"),
    WINTER("冬季")
}
