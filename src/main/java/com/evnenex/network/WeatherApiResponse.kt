/*
 * Weather reply wrapping an optional WeatherApiData with the success flag and message.
 */
package com.evnenex.network

data class WeatherApiResponse(
    val success: Boolean,
    val message: String? = null,
    val data: WeatherApiData? = null
)
