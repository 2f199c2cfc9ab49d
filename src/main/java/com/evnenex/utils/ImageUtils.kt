/*
 * Compresses a Bitmap to JPEG bytes at a caller-chosen quality. It also reads all bytes behind a
 * content Uri, returning null when the Uri is null or the resolver gives no stream.
 */
package com.evnenex.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import java.io.ByteArrayOutputStream

/**
 * 图片工具
 */
object ImageUtils {
    /** 按给定质量把 Bitmap 压缩为 JPEG 字节 */
    fun bitmapToByteArray(bitmap: Bitmap, quality: Int): ByteArray {
        val outputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
        return outputStream.toByteArray()
    }

    /** 通过 ContentResolver 读取选图/拍照得到的 Uri；读不到时返回 null */
    fun readBytes(context: Context, uri: Uri?): ByteArray? =
        uri?.let { context.contentResolver.openInputStream(it)?.use { input -> input.readBytes() } }
}
