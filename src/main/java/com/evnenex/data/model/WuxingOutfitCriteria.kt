package com.evnenex.data.model

/**
 * 穿衣搭配标准
 */
data class WuxingOutfitCriteria(
    val greatLuckColors: List<String>,
    val goodLuckColors: List<String>,
    val neutralColors: List<String>,
    val avoidColors: List<String>,
    val dominantElement: String,
    val description: String
)
