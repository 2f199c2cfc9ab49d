package com.evnenex.data.model

import java.util.Date

/**
 * 每日五行穿衣建议信息
 *
 * @property date 日期
 * @property dominantElement 今日主导五行
 * @property greatLuckColors 大吉色列表
 * @property goodLuckColors 次吉色列表
 * @property neutralColors 平色列表
 * @property avoidColors 忌色列表
 * @property description 穿衣建议描述
 * @property shortDescription 简短的五行运势风格描述
 */
data class DailyWuxingInfo(
    val date: Date,
    val dominantElement: WuxingElement,
    val greatLuckColors: List<WuxingColorAdvice>,
    val goodLuckColors: List<WuxingColorAdvice>,
    val neutralColors: List<WuxingColorAdvice>,
    val avoidColors: List<WuxingColorAdvice>,
    val description: String,
    val shortDescription: String
)
