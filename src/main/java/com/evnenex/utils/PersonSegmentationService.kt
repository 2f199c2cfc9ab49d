/*
 * Sends a photo to a backend person-segmentation endpoint and returns the result image bytes
 * wrapped in a Result. segmentPerson runs on the IO dispatcher: it decodes the input, shrinks it
 * with resizeBitmap so neither side exceeds 1024, re-encodes it through ImageUtils at quality 90,
 * base64-encodes it into a JSON body and posts it through RetrofitClient.apiService. The reply is
 * checked in order: HTTP status, non-null body, success flag, then one of three image fields.
 * Caught exceptions are turned into Result.failure with a message chosen by the catch blocks or
 * connectionAbortMessage.
 */
package com.evnenex.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log
import com.evnenex.network.ApiService
import com.evnenex.network.PersonSegmentationResponse
import com.evnenex.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Response

/**
 * 人像抠图服务
 */
object PersonSegmentationService {
    private const val TAG = "PersonSegmentation"
    
    /**
     * 调用后端接口进行人像抠图
     * @param imageData 原始图片数据
     * @return 抠图结果图片数据
     */
    suspend fun segmentPerson(imageData: ByteArray): Result<ByteArray> = withContext(Dispatchers.IO) {
        // Everything sits in one try so decode, network and base64 exceptions all become failures;
        // SocketTimeoutException and ConnectException are IOException subclasses, so their catch
        // blocks must stay above the IOException one to be reached.
        try {
            Log.d(TAG, "开始人像抠图，图片大小: ${imageData.size} bytes")
            
            // 将图片编码为base64（如果图片太大，先压缩）
            val imageBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.size)
                ?: return@withContext Result.failure(Exception("图片解码失败"))
            
            // 如果图片超过1024像素，压缩到1024以内
            val resizedBitmap = resizeBitmap(imageBitmap, 1024)
            val compressedData = ImageUtils.bitmapToByteArray(resizedBitmap, 90)  // 质量90%
            // NO_WRAP keeps the base64 text free of line breaks so it is sent as one plain JSON
            // string value.
            val base64Image = Base64.encodeToString(compressedData, Base64.NO_WRAP)
            Log.d(TAG, "图片已编码，base64长度: ${base64Image.length}")
            
            // 创建JSON请求体
            val jsonObject = JSONObject().apply {
                put("imageBase64", base64Image)
            }
            val jsonString = jsonObject.toString()
            // The body is a JSON object with the single key imageBase64.
            val requestBody = jsonString.toRequestBody("application/json".toMediaType())
            
            Log.d(TAG, "准备发送请求到后端API: /api/v1/person-segmentation")
            Log.d(TAG, "请求体大小: ${requestBody.contentLength()} bytes")
            
            val apiService: ApiService = RetrofitClient.apiService
            Log.d(TAG, "开始调用 personSegmentationJson API...")
            // Network exceptions thrown by this call go to the catch blocks below rather than the
            // status check.
            val response: Response<PersonSegmentationResponse> = apiService.personSegmentationJson(requestBody)
            
            Log.d(TAG, "收到响应: HTTP ${response.code()}, isSuccessful=${response.isSuccessful}")
            
            if (response.isSuccessful) {
                val body: PersonSegmentationResponse? = response.body()
                Log.d(TAG, "响应体解析: body=${body != null}, success=${body?.success}")
                
                if (body != null) {
                    // 检查success字段，如果为false，返回错误信息
                    if (!body.success) {
                        // The server's error field takes precedence over message; if both are null
                        // a generic failure text is used.
                        val errorMsg = body.error ?: body.message ?: "抠图失败"
                        Log.e(TAG, "❌ 抠图失败: $errorMsg")
                        Log.e(TAG, "错误详情: error=${body.error}, message=${body.message}")
                        return@withContext Result.failure(Exception(errorMsg))
                    }
                    Log.d(TAG, "解析响应数据: data=${body.data != null}, image=${body.image != null}")
                    // 尝试从响应中获取图片数据（支持多种格式）
                    val resultImageBase64: String? = when {
                        // Field precedence is data.resultImageBase64, then
                        // data.result_image_base64, then the top-level image; the first non-null
                        // one wins even if it is an empty string.
                        body.data?.resultImageBase64 != null -> {
                            Log.d(TAG, "使用 data.resultImageBase64")
                            body.data.resultImageBase64
                        }
                        body.data?.result_image_base64 != null -> {
                            Log.d(TAG, "使用 data.result_image_base64")
                            body.data.result_image_base64
                        }
                        body.image != null -> {
                            Log.d(TAG, "使用 image")
                            body.image
                        }
                        else -> {
                            Log.e(TAG, "❌ 响应中缺少图片数据")
                            Log.e(TAG, "响应体内容: data=${body.data}, image=${body.image}")
                            return@withContext Result.failure(Exception("响应中缺少图片数据"))
                        }
                    }
                    
                    // An empty string picked above fails here instead of falling through to the
                    // next field.
                    if (!resultImageBase64.isNullOrEmpty()) {
                        Log.d(TAG, "图片base64数据长度: ${resultImageBase64.length}")
                        // A malformed base64 string makes decode throw IllegalArgumentException,
                        // which the generic catch turns into a failure via connectionAbortMessage.
                        val resultImageData: ByteArray = Base64.decode(resultImageBase64, Base64.DEFAULT)
                        Log.d(TAG, "✅ 抠图成功，结果图片大小: ${resultImageData.size} bytes")
                        Result.success(resultImageData)
                    } else {
                        Log.e(TAG, "❌ 图片base64数据为空")
                        Result.failure(Exception("图片数据为空"))
                    }
                } else {
                    Log.e(TAG, "❌ 响应体为空")
                    Result.failure(Exception("服务器返回空响应"))
                }
            } else {
                // 获取错误响应体
                val errorBody = response.errorBody()?.string() ?: "未知错误"
                Log.e(TAG, "❌ 请求失败: HTTP ${response.code()}")
                Log.e(TAG, "错误响应体: $errorBody")
                
                // The raw error body text is appended to the message; a null error body is
                // replaced by a fixed unknown-error text.
                Result.failure(Exception("服务器错误: HTTP ${response.code()}, $errorBody"))
            }
        } catch (e: java.net.SocketTimeoutException) {
            Log.e(TAG, "❌ 人像抠图失败: 请求超时", e)
            Log.e(TAG, "超时详情: ${e.message}")
            Result.failure(Exception("请求超时，AI处理时间较长，请稍后重试或检查网络连接"))
        } catch (e: java.net.ConnectException) {
            Log.e(TAG, "❌ 人像抠图失败: 无法连接到服务器", e)
            Result.failure(Exception("无法连接到服务器，请检查网络或稍后重试"))
        } catch (e: java.io.IOException) {
            Log.e(TAG, "❌ 人像抠图失败: 连接异常", e)
            // For an IOException, connectionAbortMessage returns the timeout text if its message
            // mentions a timeout, otherwise the interrupted-connection text.
            Result.failure(Exception(connectionAbortMessage(e)))
        } catch (e: Exception) {
            Log.e(TAG, "❌ 人像抠图失败", e)
            Result.failure(Exception(connectionAbortMessage(e)))
        }
    }
    
    /**
     * 将上传的大图压缩到指定最大边长（超出时按比例缩小，小于时不缩放）
     */
    private fun resizeBitmap(bitmap: Bitmap, maxDimension: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        
        // Images already within the limit are returned as the same instance, unscaled.
        if (width <= maxDimension && height <= maxDimension) {
            return bitmap
        }
        
        // Scale is taken from the longer side so the aspect ratio is kept; for 4000x3000, scale is
        // 1024/4000 = 0.256, giving 1024x768. Squares use the height branch with the same result.
        val scale = if (width > height) {
            maxDimension.toFloat() / width.toFloat()
        } else {
            maxDimension.toFloat() / height.toFloat()
        }
        
        // toInt truncates, so a float product just under a whole number can come out one pixel
        // smaller.
        val newWidth = (width * scale).toInt()
        val newHeight = (height * scale).toInt()
        
        // The last argument enables filtering for smoother downscaling.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
    }

    /**
     * 将连接/IO异常转换为用户可读提示
     */
    private fun connectionAbortMessage(e: Exception): String {
        // A null message is treated as empty, so only the type check below can match it.
        val msg = e.message ?: ""
        return when {
            // All text checks ignore case and run in order; "Connection reset by peer" matches the
            // reset branch before the timeout check is reached.
            msg.contains("connection abort", true) -> "连接被中断，请稍后重试"
            msg.contains("Connection reset", true) -> "连接被中断，请稍后重试"
            msg.contains("timeout", true) || msg.contains("timed out", true) -> "请求超时，请稍后重试"
            // Exceptions not matched above return their own message, or a generic retry text when
            // it is null.
            e is java.io.IOException || e is java.net.SocketException -> "连接被中断，请稍后重试"
            else -> e.message ?: "抠图失败，请重试"
        }
    }
}
