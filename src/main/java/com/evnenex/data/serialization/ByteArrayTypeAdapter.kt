/*
 * Converts byte arrays to and from JSON strings as Base64 for Gson, with JSON null mapping to null
 * in both directions.
 */
package com.evnenex.data.serialization

import android.util.Base64
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * [ByteArray] 的 Gson 适配器：写入 JSON 时使用 Base64，读入时还原。
 * 空字符串或无法解码的内容读为 null。
 */
class ByteArrayTypeAdapter : TypeAdapter<ByteArray?>() {
    override fun write(out: JsonWriter, value: ByteArray?) {
        if (value == null) {
            out.nullValue()
            return
        }
        // NO_WRAP keeps the encoded text on one line, so the JSON string has no line breaks.
        out.value(Base64.encodeToString(value, Base64.NO_WRAP))
    }

    override fun read(`in`: JsonReader): ByteArray? {
        if (`in`.peek() == JsonToken.NULL) {
            `in`.nextNull()
            return null
        }
        val s = `in`.nextString()
        if (s.isNullOrEmpty()) return null
        return try {
            // Any exception thrown while decoding, such as on malformed Base64, returns null
            // instead of aborting the whole Gson read.
            Base64.decode(s, Base64.DEFAULT)
        } catch (_: Exception) {
            null
        }
    }
}
