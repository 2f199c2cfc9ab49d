/*
 * Try-on reply with two image fields, data.resultImageBase64 and the top-level image, plus an
 * error string; the JSON key api_used maps to apiUsed.
 */
package com.evnenex.network

import com.google.gson.annotations.SerializedName

data class VirtualTryOnResponse(
    val success: Boolean,
    val message: String? = null,
    val data: VirtualTryOnData? = null,
    val image: String? = null,
    val error: String? = null,
    @SerializedName("api_used")
    val apiUsed: String? = null
)
