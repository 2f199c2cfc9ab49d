/*
 * Weather payload with season and weather text and an integer temperature range.
 */
package com.evnenex.network

data class WeatherApiData(
    val season: String,
    val weather: String,
    val minTemperature: Int,
    val maxTemperature: Int
)
