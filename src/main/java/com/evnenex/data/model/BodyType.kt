/*
 * Lists five body shapes, each with its Chinese display label.
 */
package com.evnenex.data.model

enum class BodyType(val displayName: String) {
    HOURGLASS("沙漏型"),
    PEAR("梨型"),
    APPLE("苹果型"),
    RECTANGLE("矩形型"),
    INVERTED_TRIANGLE("倒三角型")
}
