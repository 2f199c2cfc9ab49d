package com.evnenex.utils

import com.google.gson.annotations.SerializedName

/**
 * 五行颜色建议的API响应
 */
data class DailyWuxingAdviceResponse(
    @SerializedName("dateInfo")
    val dateInfo: String? = null,
    @SerializedName("dominantElement")
    val dominantElement: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("greatLuckColors")
    val greatLuckColors: ColorCategoryDetailResponse?,
    @SerializedName("goodLuckColors")
    val goodLuckColors: ColorCategoryDetailResponse?,
    @SerializedName("neutralColors")
    val neutralColors: ColorCategoryDetailResponse?,
    @SerializedName("avoidColors")
    val avoidColors: ColorCategoryDetailResponse?,
    @SerializedName("matchingTips")
    val matchingTips: MatchingTipsResponse? = null
)
