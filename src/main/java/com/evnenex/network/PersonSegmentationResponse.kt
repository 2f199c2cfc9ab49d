/*
 * Holds a person-segmentation reply, whose image may arrive under data or in top-level image.
 */
package com.evnenex.network

data class PersonSegmentationResponse(
    val success: Boolean,
    val message: String? = null,
    val data: PersonSegmentationData? = null,
    /** 直接返回的图 */
    val image: String? = null,
    val error: String? = null
)
