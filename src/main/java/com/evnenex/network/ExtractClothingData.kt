package com.evnenex.network

import com.google.gson.annotations.SerializedName

/** extract-clothing 的 data 节点 */
data class ExtractClothingData(
    val items: List<ExtractClothingItem>? = null,
    @SerializedName("resultImageBase64") val resultImageBase64: String? = null,
    @SerializedName("result_image_base64") val result_image_base64: String? = null
)
