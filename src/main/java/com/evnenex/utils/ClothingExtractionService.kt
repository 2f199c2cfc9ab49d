/*
 * Turns raw image bytes into a clothing-only image by sending them to a backend endpoint, all on
 * Dispatchers.IO. extractClothing decodes the bytes and shrinks them with resizeBitmap. It then
 * recompresses the image through ImageUtils, base64-encodes it into a JSON body and calls
 * extractClothingJson. The reply's image is looked up under several field spellings and decoded
 * back to bytes. Failures come back as Result.failure rather than being thrown, and caught
 * exceptions are reworded for users, partly through connectionAbortMessage.
 */
package com.evnenex.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log
import com.evnenex.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * 衣服提取服务
 * 使用后端 API 进行衣服提取
 */
object ClothingExtractionService {
    
    private const val TAG = "ClothingExtraction"

    /**
     * 提取衣服
     * @param imageData 原始图片数据
     * @return Result<ByteArray> 提取后的图片数据（去除背景，只保留衣服）
     */
    suspend fun extractClothing(imageData: ByteArray): Result<ByteArray> = withContext(Dispatchers.IO) {
        // Every exit inside this try, including an undecodable input image, returns a Result, and
        // the catch blocks below also return Result.failure.
        try {
            Log.d(TAG, "开始提取衣服，图片大小: ${imageData.size} bytes")
            
            // 1. 将图片转换为 Bitmap
            var bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.size)
                ?: return@withContext Result.failure(Exception("图片解码失败"))
            
            // 2. 限制图片尺寸
            bitmap = resizeBitmap(bitmap, 1024)
            
            // 3. 压缩图片
            val compressedBytes = ImageUtils.bitmapToByteArray(bitmap, quality = 85)
            
            // 4. 编码为 base64（不包含 data:image/jpeg;base64, 前缀）
            val base64Image = Base64.encodeToString(compressedBytes, Base64.NO_WRAP)
            
            Log.d(TAG, "图片已编码，base64长度: ${base64Image.length}")
            
            // 5. 创建请求体
            val requestBody = JSONObject().apply {
                // The value is the bare base64 string, with no data-URI prefix, and NO_WRAP keeps
                // it free of line breaks.
                put("imageBase64", base64Image)
            }
                .toString()
                .toRequestBody("application/json".toMediaType())
            
            // 6. 发送请求
            Log.d(TAG, "准备发送请求到后端API: /api/v1/extract-clothing")
            Log.d(TAG, "请求体大小: ${requestBody.contentLength()} bytes")
            
            val apiService = RetrofitClient.apiService
            Log.d(TAG, "开始调用 extractClothingJson API...")
            val response = apiService.extractClothingJson(requestBody)
            
            Log.d(TAG, "收到响应: HTTP ${response.code()}, isSuccessful=${response.isSuccessful}")
            
            if (response.isSuccessful) {
                val body = response.body()
                Log.d(TAG, "响应体解析: body=${body != null}, success=${body?.success}")
                
                if (body != null) {
                    if (body.success) {
                        // 同时接受多种字段命名
                        Log.d(TAG, "解析响应数据: data=${body.data != null}, " +
                                "result_image_base64=${body.result_image_base64 != null}")
                        Log.d(TAG, "详细数据: data.items=${body.data?.items?.size ?: 0}, " +
                                "data.resultImageBase64=${body.data?.resultImageBase64 != null}, " +
                                "data.result_image_base64=${body.data?.result_image_base64 != null}")
                        
                        // 有 items 时只取第一件，否则依次尝试单图字段
                        val items = body.data?.items
                        // When items has at least one entry, only items[0] is read. If its image
                        // fields are null or empty, the result is null, with no fallback to the
                        // other fields. A non-null imageBase64 wins over image_base64, so an empty
                        // imageBase64 also yields null.
                        val resultBase64 = if (items != null && items.isNotEmpty()) {
                            val item = items[0]
                            (item.imageBase64 ?: item.image_base64)?.takeIf { it.isNotEmpty() }
                                ?.also { Log.d(TAG, "使用 data.items[0].imageBase64（共 ${items.size} 件）") }
                        } else {
                            // Without items, the first non-empty value wins in this order:
                            // top-level result_image_base64, then data.result_image_base64, then
                            // data.resultImageBase64.
                            body.result_image_base64?.takeIf { !it.isNullOrEmpty() }
                                ?.also { Log.d(TAG, "使用 result_image_base64（单图，顶层）") }
                                ?: body.data?.result_image_base64?.takeIf { !it.isNullOrEmpty() }
                                ?.also { Log.d(TAG, "使用 data.result_image_base64") }
                                ?: body.data?.resultImageBase64?.takeIf { !it.isNullOrEmpty() }
                                ?.also { Log.d(TAG, "使用 data.resultImageBase64") }
                        }
                        
                        if (resultBase64 != null && resultBase64.isNotEmpty()) {
                            if (resultBase64.isEmpty()) {
                                Log.e(TAG, "❌ 图片base64数据为空")
                                return@withContext Result.failure(Exception("图片数据为空"))
                            }
                            
                            Log.d(TAG, "图片base64数据长度: ${resultBase64.length}")
                            // Malformed base64 throws IllegalArgumentException, which is handled
                            // by the last catch block.
                            val imageBytes = Base64.decode(resultBase64, Base64.DEFAULT)
                            Log.d(TAG, "✅ 衣服提取成功，结果图片大小: ${imageBytes.size} bytes")
                            return@withContext Result.success(imageBytes)
                        } else {
                            // Reached both when no field held data and when items[0] was empty;
                            // the whole body is logged to show which fields the server filled.
                            Log.e(TAG, "❌ 响应中缺少图片数据")
                            Log.e(TAG, "响应体详细内容:")
                            Log.e(TAG, "  - success: ${body.success}")
                            Log.e(TAG, "  - message: ${body.message}")
                            Log.e(TAG, "  - error: ${body.error}")
                            Log.e(TAG, "  - result_image_base64: ${body.result_image_base64}")
                            Log.e(TAG, "  - data: ${body.data}")
                            Log.e(TAG, "  - data?.items: ${body.data?.items?.size ?: 0}")
                            Log.e(TAG, "  - data?.items[0]: ${body.data?.items?.getOrNull(0)}")
                            Log.e(TAG, "  - data?.resultImageBase64: ${body.data?.resultImageBase64}")
                            Log.e(TAG, "  - data?.result_image_base64: ${body.data?.result_image_base64}")
                            return@withContext Result.failure(Exception("解析失败：响应中缺少图片数据"))
                        }
                    } else {
                        // error is preferred over message, and a generic text is used when both
                        // are null.
                        val errorMsg = body.error ?: body.message ?: "提取失败"
                        Log.e(TAG, "❌ 提取失败: $errorMsg")
                        Log.e(TAG, "错误详情: error=${body.error}, message=${body.message}")
                        return@withContext Result.failure(Exception(errorMsg))
                    }
                } else {
                    Log.e(TAG, "❌ 响应体为空")
                    return@withContext Result.failure(Exception("服务器返回空响应"))
                }
            } else {
                // Reading the error body consumes it, and an IOException while reading falls into
                // the catch blocks below.
                val errorBodyText = response.errorBody()?.string() ?: "未知错误"
                Log.e(TAG, "❌ 请求失败: HTTP ${response.code()}")
                Log.e(TAG, "错误响应体: $errorBodyText")
                return@withContext Result.failure(Exception("服务器错误: HTTP ${response.code()}, $errorBodyText"))
            }
        } catch (e: java.net.SocketTimeoutException) {
            // SocketTimeoutException and ConnectException are both IOException subclasses, so
            // these catches must precede the IOException catch or they would never run.
            Log.e(TAG, "❌ 衣服提取失败: 请求超时", e)
            Log.e(TAG, "超时详情: ${e.message}")
            return@withContext Result.failure(Exception("请求超时，AI处理时间较长（通常需要1-2分钟），请稍后重试或换一张较小的图片"))
        } catch (e: java.net.ConnectException) {
            Log.e(TAG, "❌ 衣服提取失败: 无法连接到服务器", e)
            return@withContext Result.failure(Exception("无法连接到服务器，请检查网络或稍后重试"))
        } catch (e: java.io.IOException) {
            // e is an IOException here, so connectionAbortMessage reaches at least its type check
            // and never returns null in this branch.
            Log.e(TAG, "❌ 衣服提取失败: 连接异常", e)
            val msg = connectionAbortMessage(e)
            return@withContext Result.failure(Exception(msg))
        } catch (e: Exception) {
            // Covers non-IO failures such as bad base64 from the server. A message mentioning
            // abort, reset or timeout still gets the friendly text; otherwise the exception's own
            // message is used.
            Log.e(TAG, "❌ 衣服提取失败", e)
            val ioMsg = connectionAbortMessage(e)
            if (ioMsg != null) return@withContext Result.failure(Exception(ioMsg))
            return@withContext Result.failure(Exception(e.message ?: "提取失败，请重试"))
        }
    }

    /**
     * Scales down so the longer side equals maxSize while keeping the aspect ratio, and images
     * already within bounds are returned unchanged. For 2048x1536 with maxSize 1024, the ratio is
     * 0.5 and the result is 1024x768; toInt truncates any fractional side.
     */
    private fun resizeBitmap(bitmap: Bitmap, maxSize: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        
        if (width <= maxSize && height <= maxSize) {
            return bitmap
        }
        
        val ratio = maxSize.toFloat() / maxOf(width, height)
        val newWidth = (width * ratio).toInt()
        val newHeight = (height * ratio).toInt()
        
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
    }

    /**
     * 将连接相关异常转为用户可读提示（如 connection abort、connection reset）
     */
    private fun connectionAbortMessage(e: Exception): String? {
        // A null message is treated as empty, so only the type check can match.
        val msg = e.message ?: ""
        // Branches are tried in order: abort or reset text, then timeout text, then exception
        // type. For example, an IOException saying "Connection reset by peer" gets the
        // interruption text from the first branch.
        return when {
            msg.contains("connection abort", ignoreCase = true) ||
            msg.contains("Connection reset", ignoreCase = true) -> "连接被中断，请稍后重试"
            msg.contains("timeout", ignoreCase = true) ||
            msg.contains("timed out", ignoreCase = true) -> "请求超时，请稍后重试"
            // An exception that is not an IOException and matches none of the phrases yields null,
            // and the caller then falls back to its own text.
            e is java.io.IOException || e is java.net.SocketException -> "连接被中断，请稍后重试"
            else -> null
        }
    }
}
