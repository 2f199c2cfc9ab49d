package com.evnenex.network

import com.google.gson.annotations.SerializedName

/** extract-clothing 返回的单个服饰项：图片字段可能为 imageBase64 或 image_base64 */
data class ExtractClothingItem(
    val category: String,
    @SerializedName("imageBase64") val imageBase64: String? = null,
    @SerializedName("image_base64") val image_base64: String? = null
)
