/*
 * Nested payload of the verification reply; either field may be missing, so both are nullable.
 */
package com.evnenex.network

data class VerifySmsCodeData(
    val token: String? = null,
    val phone: String? = null
)
