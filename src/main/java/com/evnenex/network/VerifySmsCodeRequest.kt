/*
 * JSON body pairing a phone number with the code entered for it.
 */
package com.evnenex.network

data class VerifySmsCodeRequest(
    val phone: String,
    val code: String
)
