package com.evlatro.socialmimi.http.core

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.evlatro.socialmimi.http.bean.BaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * HTTP 请求定义
 */
interface ApiService {
    // request get string
    @GET
    suspend fun doGetToString(@Url url: String): String

    // request post string
    @POST
    suspend fun doPostToString(@Url url: String, @Body params: HashMap<String, Any>): String

    // request get json
    @GET
    suspend fun doGetToJsonObject(@Url url: String): JsonObject

    // request post json
    @POST
    suspend fun doPostToJsonObject(@Url url: String, @Body params: HashMap<String, Any>): JsonObject

    // request get BaseResponse json object
    @GET
    suspend fun doGetToBaseJsonObject(@Url url: String): BaseResponse<JsonObject>


    // request post BaseResponse json object
    @POST
    suspend fun doPostToBaseJsonObject(@Url url: String, @Body params: HashMap<String, Any>): BaseResponse<JsonObject>


    @POST
    suspend fun doPostToBaseJsonArray(@Url url: String, @Body params: HashMap<String, Any>): BaseResponse<JsonArray>


    /**
     * Array-shaped data is read through the JsonArray branch of BaseResponse.toResultBean.
     */
    @GET
    suspend fun doGetToBaseJsonArray(@Url url: String): BaseResponse<JsonArray>
}
