/*
 * Builds one Retrofit ApiService over OkHttp and shares it through a singleton. The client gets
 * request, response and header interceptors, optional logging and retry, fixed timeouts and a
 * connection pool. Retrofit tries the scalars converter before Gson, so String results come back
 * raw while other types are parsed as JSON.
 */
package com.evlatro.socialmimi.http.core

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import app.config.AppConfig
import interceptor.HeaderInterceptor
import interceptor.LoggingInterceptor
import interceptor.RequestInterceptor
import interceptor.ResponseInterceptor
import interceptor.RetryInterceptor
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

/**
 * HTTP 通用配置
 * 1、单例模式
 * 2、统一配置超时、超时重试
 * 3、setConnectionPool 支持连接复用
 */
class ApiClient private constructor() {
    companion object {
        /**
         * Filled from the holder object, whose own field creates the single ApiClient when it is
         * first accessed.
         */
        private val instance = SingletonHolder.getInstance()

        fun getInstance(): ApiClient {
            return instance
        }
    }

    private object SingletonHolder {
        private val instance = ApiClient()

        fun getInstance(): ApiClient {
            return instance
        }
    }

    /**
     * Created once at construction with a 15 second timeout, the default of zero retries and
     * pooling on.
     */
    private val apiService : ApiService = createApiService(15)

    fun getApiService(): ApiService {
        return apiService
    }

    private fun createApiService(timeout: Long = 15, retryTimes: Int = 0, pool: Boolean = true) : ApiService {
        val clientBuilder = OkHttpClient.Builder()
            .addInterceptor(RequestInterceptor())
            .addInterceptor(ResponseInterceptor())
            .connectTimeout(timeout, TimeUnit.SECONDS)
            .readTimeout(timeout, TimeUnit.SECONDS)
            .writeTimeout(timeout, TimeUnit.SECONDS)
            .apply {
                if (AppConfig.isLoggingEnabled) {
                    addInterceptor(LoggingInterceptor())
                }
                // With a retry count set, OkHttp's own reconnect attempts are switched off so that
                // RetryInterceptor alone decides how often to retry.
                if (retryTimes > 0) {
                    // 自定义失败重连逻辑
                    retryOnConnectionFailure(false)
                    addInterceptor(RetryInterceptor(retryTimes))
                }
                // A pooled client keeps up to 8 idle connections and the unpooled one keeps 1.
                // Either drops idle connections after 15 seconds.
                if (pool) {
                    // 连接池支持连接复用，降低延时
                    connectionPool(ConnectionPool(8, 15, TimeUnit.SECONDS))
                } else {
                    connectionPool(ConnectionPool(1, 15, TimeUnit.SECONDS))
                }
                // Added last, so among these interceptors it is the last to see each outgoing
                // request, after the request, response, logging and retry interceptors.
                addInterceptor(HeaderInterceptor())
            }
        return Retrofit.Builder()
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(clientBuilder.build())
            .baseUrl(AppConfig.starApiUrl)
            .build()
            .create(ApiService::class.java)
    }
}
