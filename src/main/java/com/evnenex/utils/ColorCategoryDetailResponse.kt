package com.evnenex.utils

import com.google.gson.annotations.SerializedName

/**
 * 颜色分类详细信息
 */
data class ColorCategoryDetailResponse(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("colors")
    val colors: List<String> = emptyList(),
    @SerializedName("principle")
    val principle: String = "",
    @SerializedName("meaning")
    val meaning: String = "",
    @SerializedName("scenes")
    val scenes: List<String>? = null,
    @SerializedName("suggestion")
    val suggestion: String? = null
)
