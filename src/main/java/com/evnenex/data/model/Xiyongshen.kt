package com.evnenex.data.model

/**
 * 喜用神信息
 *
 * @property favoriteElements 喜用五行列表（占比最低的两个五行）
 * @property avoidElement 忌神（占比最高的五行）
 */
data class Xiyongshen(
    val favoriteElements: List<WuxingElement>,
    val avoidElement: WuxingElement?
)
