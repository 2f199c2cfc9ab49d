package com.evnenex.data.model

/**
 * 天气信息数据类
 * @param season 季节
 * @param weather 天气
 * @param minTemperature 最低温（℃）
 * @param maxTemperature 最高温（℃）
 * @param description 描述（可选）
 */
data class WeatherInfo(
    val season: String,
    val weather: String,
    val minTemperature: Int,
    val maxTemperature: Int,
    val description: String? = null
)
