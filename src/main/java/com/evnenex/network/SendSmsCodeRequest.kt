/*
 * Request body holding only the phone number, serialized to JSON by Gson.
 */
package com.evnenex.network

data class SendSmsCodeRequest(
    val phone: String
)
