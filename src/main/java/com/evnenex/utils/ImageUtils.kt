package com.evnenex.utils

import android.graphics.Bitmap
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
}
