package com.evnenex.network

/** clothing-extraction 的响应（items 与 error 可缺失） */
data class ClothingExtractionResponse(
    val success: Boolean,
    val items: List<ClothingItemResponse>? = null,
    val error: String? = null
)
