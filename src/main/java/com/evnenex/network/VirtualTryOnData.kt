/*
 * Nested try-on payload carrying the result image as a Base64 string.
 */
package com.evnenex.network

import com.google.gson.annotations.SerializedName

data class VirtualTryOnData(
    @SerializedName("resultImageBase64")
    val resultImageBase64: String? = null
)
