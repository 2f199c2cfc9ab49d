package com.evnenex.network

/** clothing-extraction 返回的单个服饰项 */
data class ClothingItemResponse(
    val name: String,
    val category: String,
    val image: String
)
