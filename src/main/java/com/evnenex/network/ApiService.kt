package com.evnenex.network

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * 后端接口：
 * - POST /api/clothing-extraction
 * - POST /api/person-segmentation
 * - POST /api/virtual-try-on
 * - POST /api/v1/send-sms-code, /api/v1/verify-sms-code
 * - GET  /api/v1/weather
 * 以及 /api/v1 下的 JSON body 版本。
 */
interface ApiService {
    /** 短信：发送验证码 */
    @POST("/api/v1/send-sms-code")
    suspend fun sendSmsCode(@Body body: SendSmsCodeRequest): Response<SendSmsCodeResponse>

    /** 短信：校验验证码 */
    @POST("/api/v1/verify-sms-code")
    suspend fun verifySmsCode(@Body body: VerifySmsCodeRequest): Response<VerifySmsCodeResponse>

    /** 天气：query: latitude, longitude */
    @GET("/api/v1/weather")
    suspend fun getWeather(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double
    ): Response<WeatherApiResponse>

    /** 服饰提取（multipart） */
    @Multipart
    @POST("/api/clothing-extraction")
    suspend fun clothingExtraction(
        @Part image: MultipartBody.Part
    ): Response<ClothingExtractionResponse>

    /** 服饰提取（json body） */
    @POST("/api/v1/extract-clothing")
    suspend fun extractClothingJson(
        @Body body: RequestBody
    ): Response<ExtractClothingResponse>

    /** 人体分割（multipart） */
    @Multipart
    @POST("/api/person-segmentation")
    suspend fun personSegmentation(
        @Part image: MultipartBody.Part
    ): Response<PersonSegmentationResponse>

    /** 人体分割（json body） */
    @POST("/api/v1/person-segmentation")
    suspend fun personSegmentationJson(
        @Body body: RequestBody
    ): Response<PersonSegmentationResponse>

    /** AI 试穿（multipart）：人物图 + 服饰图 */
    @Multipart
    @POST("/api/virtual-try-on")
    suspend fun virtualTryOn(
        @Part personImage: MultipartBody.Part,
        @Part clothingImage: MultipartBody.Part
    ): Response<VirtualTryOnResponse>

    /** AI 试穿（json body） */
    @POST("/api/v1/virtual-tryon")
    suspend fun virtualTryOnJson(@Body body: RequestBody): Response<VirtualTryOnResponse>
}
