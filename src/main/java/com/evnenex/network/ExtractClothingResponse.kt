package com.evnenex.network

import com.google.gson.annotations.SerializedName

/** extract-clothing 的响应：结果图可能在 data 内或顶层 result_image_base64 */
data class ExtractClothingResponse(
    val success: Boolean,
    val message: String? = null,
    val data: ExtractClothingData? = null,
    @SerializedName("result_image_base64") val result_image_base64: String? = null,
    val error: String? = null
)
