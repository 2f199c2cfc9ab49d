/*
 * Reply with a success flag and an optional message, mapped from JSON fields by name.
 */
package com.evnenex.network

data class SendSmsCodeResponse(
    val success: Boolean,
    val message: String? = null
)
