/*
 * Lists the outfit scenes, each carrying a Chinese display label.
 */
package com.evnenex.data.model

/**
 * 穿搭场景类型
 */
enum class WuxingScene(val displayName: String) {
    WORKPLACE("职场"),
    CASUAL("休闲"),
    DATING("约会"),
    MOM("宝妈"),
    STUDENT("学生"),
    TRAVEL("出游")
}
