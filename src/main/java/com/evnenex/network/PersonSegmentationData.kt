package com.evnenex.network

/** person-segmentation 的 data 节点 */
data class PersonSegmentationData(
    val resultImageBase64: String? = null,
    val result_image_base64: String? = null
)
