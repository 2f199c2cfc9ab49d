/*
 * Verification reply; the token and phone sit inside the nested data object, which may be null.
 */
package com.evnenex.network

data class VerifySmsCodeResponse(
    val success: Boolean,
    val message: String? = null,
    val data: VerifySmsCodeData? = null
)
