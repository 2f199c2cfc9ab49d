/*
 * Builds one shared API client when the object is first used: an OkHttp client with basic logging
 * and long timeouts feeds a Gson-converting Retrofit instance, which generates the ApiService
 * implementation that callers use.
 */
package com.evnenex.network

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * Read once when the object is initialised, falling back to the default when the property is
     * unset; Retrofit rejects a base URL whose path does not end in a slash.
     */
    private val BASE_URL = System.getProperty("evnenex.api.url", "https://tryon-api.example/")
    
    // Request/response bodies carry SMS codes and login tokens, so only the request line is logged
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BASIC
    }
    
    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(300, TimeUnit.SECONDS)
        .writeTimeout(120, TimeUnit.SECONDS)
        .build()
    
    private val retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    
    val apiService: ApiService = retrofit.create(ApiService::class.java)
}
