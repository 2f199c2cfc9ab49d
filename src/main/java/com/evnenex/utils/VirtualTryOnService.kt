/*
 * Sends a person photo and optional garment photos to a backend try-on endpoint and returns the
 * generated image as bytes. virtualTryOn runs on the IO dispatcher. It decodes each input, scales
 * it to 512×768 with resizeBitmap, and re-encodes it as JPEG base64 with bitmapToBase64. It then
 * packs the strings into VirtualTryOnRequest, serializes it with Gson and posts it through the
 * shared apiService. The reply is checked in order for HTTP status, a body, the success flag and a
 * result image, and exceptions thrown along the way are caught and returned as Result.failure with
 * a user-facing message.
 */
package com.evnenex.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.evnenex.network.RetrofitClient
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.SocketException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 虚拟试穿服务
 */
object VirtualTryOnService {
    
    private const val TAG = "VirtualTryOnService"
    
    // 模型输入尺寸
    private const val MODEL_WIDTH = 512
    /**
     * Both sides are forced, so aspect ratio is not kept: a 1000×1000 photo becomes 512 wide and
     * 768 tall, stretched vertically.
     */
    private const val MODEL_HEIGHT = 768
    
    /**
     * Read once when the object is first initialized, so every call shares this client.
     */
    private val apiService = RetrofitClient.apiService
    
    /**
     * 虚拟试穿请求（统一JSON格式）
     */
    data class VirtualTryOnRequest(
        @SerializedName("imageBase64") val imageBase64: String,
        @SerializedName("maskBase64") val maskBase64: String = "",
        @SerializedName("clothingImageBase64") val clothingImageBase64: String? = null,
        @SerializedName("clothingImagesBase64") val clothingImagesBase64: List<String>? = null,
        @SerializedName("width") val width: Int = MODEL_WIDTH,
        @SerializedName("height") val height: Int = MODEL_HEIGHT
    )
    
    /**
     * 虚拟试穿响应
     */
    data class VirtualTryOnResponse(
        val success: Boolean,
        val message: String? = null,
        val data: VirtualTryOnData? = null,
        val error: String? = null,  // 错误信息
        @SerializedName("apiUsed") val apiUsed: String? = null  // 使用的AI模型信息
    )
    
    /**
     * Only resultImageBase64 is read; when it is null, the call fails with the no-result-image
     * message.
     */
    data class VirtualTryOnData(
        @SerializedName("resultImageBase64") val resultImageBase64: String? = null
    )
    
    /**
     * 执行虚拟试穿（统一使用JSON + Retrofit）
     */
    suspend fun virtualTryOn(
        modelImage: ByteArray,
        clothingImage: ByteArray? = null,
        clothingImages: List<ByteArray>? = null  // 支持多件衣服
    ): Result<ByteArray> = withContext(Dispatchers.IO) {
        /**
         * Any exception below, including the explicit throw for a missing result image, reaches
         * the catch block and is mapped to a user message.
         */
        try {
            // 1. 准备模特图（统一resize为512×768）
            val modelBitmap = BitmapFactory.decodeByteArray(modelImage, 0, modelImage.size)
            val resizedModel = resizeBitmap(modelBitmap, MODEL_WIDTH, MODEL_HEIGHT) ?: return@withContext Result.failure(
                Exception("无法处理模特图片")
            )
            // 使用JPEG质量90编码
            val modelBase64 = bitmapToBase64(resizedModel, quality = 90)
            
            // 2. 准备单件衣服图
            val clothingBase64 = clothingImage?.let {
                // The !! throws NullPointerException on undecodable bytes, which the catch block
                // turns into a failed Result. A scaling error instead leaves clothingBase64 null,
                // and the request goes out without a single garment.
                val bitmap = BitmapFactory.decodeByteArray(it, 0, it.size)!!
                val resized = resizeBitmap(bitmap, MODEL_WIDTH, MODEL_HEIGHT)
                resized?.let { resizedBmp -> bitmapToBase64(resizedBmp, quality = 90) }
            }
            
            // 3. 准备多件衣服图
            val clothingBase64List = clothingImages?.mapNotNull { imageData ->
                val bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.size)!!
                // Because this is mapNotNull, garments whose scaling fails are dropped: three
                // inputs with one failed resize yield a list of two. An empty input list stays
                // empty rather than null.
                val resized = resizeBitmap(bitmap, MODEL_WIDTH, MODEL_HEIGHT)
                resized?.let { resizedBmp -> bitmapToBase64(resizedBmp, quality = 90) }
            }
            
            // 4. 构建请求（使用统一JSON格式）
            val request = VirtualTryOnRequest(
                imageBase64 = modelBase64,
                maskBase64 = "",  // 不传mask，使用空字符串
                clothingImageBase64 = clothingBase64,
                clothingImagesBase64 = clothingBase64List,
                width = MODEL_WIDTH,
                height = MODEL_HEIGHT
            )
            
            // 5. 发送到后端（使用Gson序列化）
            val gson = Gson()
            // Gson skips null fields by default, so an absent single or multi-garment image is
            // left out of the JSON, while the empty mask string is still sent.
            val jsonBody = gson.toJson(request)
            val requestBody = jsonBody.toRequestBody("application/json".toMediaType())
            Log.d(TAG, "开始发送虚拟试穿请求...")
            val response = apiService.virtualTryOnJson(requestBody)
            
            // 6. 解析响应
            if (!response.isSuccessful) {
                // The error body is used only for the log; the returned message carries just the
                // status code.
                val errorBody = response.errorBody()?.string() ?: "未知错误"
                Log.e(TAG, "虚拟试穿失败: HTTP ${response.code()}, $errorBody")
                return@withContext Result.failure(Exception("服务器错误: HTTP ${response.code()}"))
            }
            
            val body = response.body()
            if (body == null) {
                Log.e(TAG, "虚拟试穿响应为空")
                return@withContext Result.failure(Exception("服务器响应为空"))
            }
            
            if (!body.success) {
                // 优先使用消息，如果没有消息则使用错误信息
                val errorMsg = body.message ?: body.error ?: "推理失败"
                Log.e(TAG, "虚拟试穿失败: $errorMsg")
                return@withContext Result.failure(Exception(errorMsg))
            }
            
            val base64Result = body.data?.resultImageBase64
                ?: throw Exception("响应中没有结果图片")
            
            // DEFAULT accepts base64 containing line breaks; a malformed string throws
            // IllegalArgumentException, which becomes a failed Result carrying that exception's
            // message.
            val resultBytes = Base64.decode(base64Result, Base64.DEFAULT)
            Log.d(TAG, "✅ 虚拟试穿成功，结果图片大小: ${resultBytes.size} bytes")
            
            // 如果有AI模型信息，记录到日志中
            if (body.apiUsed != null) {
                Log.d(TAG, "🎯 使用的AI接口: ${body.apiUsed}")
            }
            
            Result.success(resultBytes)
            
        } catch (e: Exception) {
            Log.e(TAG, "虚拟试穿异常", e)
            // This check runs before the timeout check, and SocketTimeoutException is an
            // IOException, so a socket timeout is reported as an interrupted connection, not as a
            // timeout.
            val isConnectionIssue = e is IOException || e is SocketException ||
                (e.message?.contains("connection abort", ignoreCase = true) == true) ||
                (e.message?.contains("Connection reset", ignoreCase = true) == true)
            val userMessage = when {
                isConnectionIssue -> "连接被中断，请检查网络或稍后重试"
                e.message?.contains("timeout", ignoreCase = true) == true ||
                    e.message?.contains("timed out", ignoreCase = true) == true -> "请求超时，请稍后重试"
                else -> e.message ?: "换装失败，请重试"
            }
            // The original exception is not attached as the cause; its stack trace survives only
            // in the log written at the top of this block.
            Result.failure(Exception(userMessage))
        }
    }
    
    /**
     * 调整图片大小
     */
    private fun resizeBitmap(bitmap: Bitmap, targetWidth: Int, targetHeight: Int): Bitmap? {
        return try {
            // Passing true applies bilinear filtering, which smooths the result when scaling.
            Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true)
        } catch (e: Exception) {
            Log.e(TAG, "调整图片大小失败", e)
            null
        }
    }
    
    /**
     * 将Bitmap转换为Base64
     */
    private fun bitmapToBase64(bitmap: Bitmap, quality: Int = 90): String {
        // Quality 90 is what every caller passes. NO_WRAP keeps the base64 output on one line, so
        // no newlines end up inside the JSON string values.
        val outputStream = ByteArrayOutputStream()
        // 按给定质量压缩为JPEG
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
        val byteArray = outputStream.toByteArray()
        return Base64.encodeToString(byteArray, Base64.NO_WRAP)
    }
}
