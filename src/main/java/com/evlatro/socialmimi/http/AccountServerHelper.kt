/*
 * Builds signed requests to the account server and turns the replies into results for the login,
 * registration, profile, role setup and payment screens. Most calls put the fields from
 * getCommonParams under "attach" and a call-specific object under "data", then sign the URL over
 * the JSON of that map with buildSignedUrl and send it through ApiRequest. Replies that pass
 * isSuccessData are parsed with Gson and wrapped in a ResultBean with code 999999. Server failures
 * keep the server's code and tip message. Thrown errors become code -1, or null for the methods
 * that return plain values. createRole chains two calls and stops at the first failure.
 */
package com.evlatro.socialmimi.http

import account.LoginType
import account.RegisterType
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.evlatro.api.report.ReportTrackingManager
import com.evlatro.api.utils.IdDevice
import com.evlatro.common.bean.ResultBean
import com.evlatro.common.util.DLog
import com.evlatro.socialmimi.http.core.ApiRequest
import com.evlatro.socialmimi.login.bean.LoginParamBean
import com.evlatro.socialmimi.login.bean.LoginResponseBean
import com.evlatro.socialmimi.login.bean.RegisterParamBean
import com.evlatro.socialmimi.login.bean.RoleConfigBean
import com.evlatro.socialmimi.login.bean.UserAccountBean
import app.config.AppConfig
import app.errors.ErrorMessageFormatter
import app.errors.SignHelper

object AccountServerHelper {

  /**
   * The signature is computed over the body serialized with HTML escaping disabled, so characters
   * such as < or = are signed exactly as written. A null or empty map signs an empty string, which
   * is how the GET-style calls with no map are signed. Callers pass the same map they post, so the
   * signed text and the sent body come from one object.
   */
  fun buildSignedUrl(path: String, data: HashMap<String, Any>? = null): String {
    val body = if (data.isNullOrEmpty()) "" else GsonBuilder().disableHtmlEscaping().create().toJson(data)
    return SignHelper.buildSignedUrl("${AppConfig.accountUrl}$path", body, "SIGN_KEY_PLACEHOLDER")
  }

  /**
   * A new map is built on every call, so device_id and session_id are read at request time rather
   * than cached.
   */
  fun getCommonParams(): Map<String, String> {
    val params = hashMapOf<String, String>()
    val config = AppConfig
    // 环境
    params["env"] = config.protocolVersion.toString()
    // 渠道号
    params["channel"] = "120020100"
    // 应用版本号
    params["app_version"] = "7"
    // 设备Id
    params["device_id"] = IdDevice.getAdvertisingId(config.application)
    // 客户端类型
    params["client_type"] = "android"
    // 用户行为的session_id
    params["session_id"] = ReportTrackingManager.getInstance().sessionId
    return params
  }

  //================================================================
  //================================================================
  //  登录
  //================================================================

  suspend fun login(bean: LoginParamBean): ResultBean<LoginResponseBean> {
    // Only the fields for the chosen login type are added. Any other type sends an empty data
    // object.
    val json = JsonObject()
    when (bean.loginType) {
      LoginType.QUICK -> {
        json.addProperty("mini_auth", bean.miniAuth)
      }
      LoginType.FACEBOOK -> {
        json.addProperty("third_id", bean.fbThirdId)
        json.addProperty("user_id", bean.fbUserId)
        json.addProperty("nickname", bean.fbNickName)
        json.addProperty("token", bean.fbToken)
      }
      LoginType.GOOGLE -> {
        json.addProperty("id_token", bean.googleIdToken)
        json.addProperty("client_id", bean.googleClientId)
      }
      else -> {}
    }
    // mode carries the login type's value alongside data, so the server can tell which fields data
    // holds.
    val data = hashMapOf<String, Any>(
        "attach" to getCommonParams()
        , "mode" to bean.loginType.value
        , "data" to json
    )
    try {
      // Network or transport exceptions skip the inner handling and reach the outer catch, which
      // returns -1 with the formatted message for -1.
      val response = ApiRequest.getApiService().doPostToBaseJsonObject(buildSignedUrl("/auth/login", data), data)
      return try {
        if (response.isSuccessData()) {
          // Object and array payloads are parsed the same way into the target type. Any other
          // payload, including null, gives a 999999 result with no data.
          when (val responseData: Any? = response.data) {
            is JsonObject -> {
              ResultBean(999999, data = Gson().fromJson<LoginResponseBean>(response.data as JsonElement, object : TypeToken<LoginResponseBean>() {}.type))
            }
            is JsonArray -> {
              ResultBean(999999, data = Gson().fromJson<LoginResponseBean>(response.data as JsonElement, object : TypeToken<LoginResponseBean>() {}.type))
            }
            else -> ResultBean(999999)
          }
        } else {
          ResultBean(response.code, response.getTipMessage())
        }
      } catch (e: Exception) {
        // A parse failure is logged and reported with the response's own code and tip message
        // rather than 999999, even when the server marked the reply as successful.
        DLog.w("HttpHelper", "BaseResponse >> $response \n# e = ${e.localizedMessage}")
        ResultBean(response.code, response.getTipMessage())
      }
    } catch (e: Exception) {
      return ResultBean(-1, ErrorMessageFormatter.instance.getErrorMessage(-1))
    }
  }

  //================================================================
  //================================================================
  //  注册
  //================================================================

  suspend fun register(bean: RegisterParamBean): ResultBean<LoginResponseBean> {
    // Only the GUEST type adds a field (passwd). Other registration types send an empty data
    // object.
    val json = JsonObject()
    when (bean.registerType) {
      RegisterType.GUEST -> {
        json.addProperty("passwd", bean.passwd)
      }
      else -> {}
    }
    val data = hashMapOf<String, Any>(
        "attach" to getCommonParams()
        , "mode" to bean.registerType.value
        , "data" to json
    )
    try {
      // Same flow as login: sign over the posted map, parse on success, fall back to the server
      // code, or return -1 on an exception.
      val response = ApiRequest.getApiService().doPostToBaseJsonObject(buildSignedUrl("/auth/reg", data), data)
      return try {
        if (response.isSuccessData()) {
          when (val responseData: Any? = response.data) {
            is JsonObject -> {
              ResultBean(999999, data = Gson().fromJson<LoginResponseBean>(response.data as JsonElement, object : TypeToken<LoginResponseBean>() {}.type))
            }
            is JsonArray -> {
              ResultBean(999999, data = Gson().fromJson<LoginResponseBean>(response.data as JsonElement, object : TypeToken<LoginResponseBean>() {}.type))
            }
            else -> ResultBean(999999)
          }
        } else {
          ResultBean(response.code, response.getTipMessage())
        }
      } catch (e: Exception) {
        DLog.w("HttpHelper", "BaseResponse >> $response \n# e = ${e.localizedMessage}")
        ResultBean(response.code, response.getTipMessage())
      }
    } catch (e: Exception) {
      return ResultBean(-1, ErrorMessageFormatter.instance.getErrorMessage(-1))
    }
  }

  //================================================================
  //================================================================
  //  用户信息
  //================================================================

  /*
   * 用户信息：/auth/userinfo
   */
  suspend fun fetchUserAccountBean(module: String): ResultBean<UserAccountBean> {
    try {
      // module goes into the query string as given, and the URL is signed with an empty body
      // because no map is passed.
      val response = ApiRequest.getApiService().doGetToBaseJsonObject(buildSignedUrl("/auth/userinfo?module=$module"))
      return try {
        if (response.isSuccessData()) {
          when (val responseData: Any? = response.data) {
            is JsonObject -> {
              ResultBean(999999, data = Gson().fromJson<UserAccountBean>(response.data as JsonElement, object : TypeToken<UserAccountBean>() {}.type))
            }
            is JsonArray -> {
              ResultBean(999999, data = Gson().fromJson<UserAccountBean>(response.data as JsonElement, object : TypeToken<UserAccountBean>() {}.type))
            }
            else -> ResultBean(999999)
          }
        } else {
          ResultBean(response.code, response.getTipMessage())
        }
      } catch (e: Exception) {
        DLog.w("HttpHelper", "BaseResponse >> $response \n# e = ${e.localizedMessage}")
        ResultBean(response.code, response.getTipMessage())
      }
    } catch (e: Exception) {
      return ResultBean(-1, ErrorMessageFormatter.instance.getErrorMessage(-1))
    }
  }

  //================================================================
  //================================================================
  //  配置信息
  //================================================================

  /*
   * 创建角色选项配置信息：/role/social_create_cfg
   */
  suspend fun fetchRoleConfig(): List<RoleConfigBean>? {
    // The role options request carries only the common fields and an empty data object.
    val data = hashMapOf<String, Any>(
        "attach" to getCommonParams()
        , "data" to JsonObject()
    )
    try {
      // Uses the array endpoint of the API service. The ResultBean built here is reduced to its
      // list below.
      val response = ApiRequest.getApiService().doPostToBaseJsonArray(buildSignedUrl("/role/social_create_cfg", data), data)
      val bean: ResultBean<List<RoleConfigBean>> = try {
        if (response.isSuccessData()) {
          when (val responseData: Any? = response.data) {
            is JsonObject -> {
              ResultBean(999999, data = Gson().fromJson<List<RoleConfigBean>>(response.data as JsonElement, object : TypeToken<List<RoleConfigBean>>() {}.type))
            }
            is JsonArray -> {
              ResultBean(999999, data = Gson().fromJson<List<RoleConfigBean>>(response.data as JsonElement, object : TypeToken<List<RoleConfigBean>>() {}.type))
            }
            else -> ResultBean(999999)
          }
        } else {
          ResultBean(response.code, response.getTipMessage())
        }
      } catch (e: Exception) {
        DLog.w("HttpHelper", "BaseResponse >> $response \n# e = ${e.localizedMessage}")
        ResultBean(response.code, response.getTipMessage())
      }
      // Returns the parsed list. The result is null when the server reports failure, when the
      // payload is neither object nor array, or when parsing fails; the outer catch also gives
      // null.
      return bean.data
    } catch (e: Exception) {
      return null
    }
  }

  //================================================================
  //================================================================
  //  角色逻辑
  //================================================================

  suspend fun createRole(sex: Int, profileId: Int, nickname: String): ResultBean<Any> {
    try {
      // Step one: the nickname is sent on its own, and its result gates the avatar step.
      val nicknameData = JsonObject().apply {
            addProperty("nickname", nickname)
          }
      val paramData = hashMapOf<String, Any>(
          "attach" to getCommonParams()
          , "data" to nicknameData
      )
      val nicknameResponse = ApiRequest.getApiService().doPostToBaseJsonObject(buildSignedUrl("/role/nickname", paramData), paramData)
      val nicknameResult: ResultBean<Any> = try {
        if (nicknameResponse.isSuccessData()) {
          when (val responseData: Any? = nicknameResponse.data) {
            is JsonObject -> {
              ResultBean(999999, data = Gson().fromJson<Any>(nicknameResponse.data as JsonElement, object : TypeToken<Any>() {}.type))
            }
            is JsonArray -> {
              ResultBean(999999, data = Gson().fromJson<Any>(nicknameResponse.data as JsonElement, object : TypeToken<Any>() {}.type))
            }
            else -> ResultBean(999999)
          }
        } else {
          ResultBean(nicknameResponse.code, nicknameResponse.getTipMessage())
        }
      } catch (e: Exception) {
        DLog.w("HttpHelper", "BaseResponse >> $nicknameResponse \n# e = ${e.localizedMessage}")
        ResultBean(nicknameResponse.code, nicknameResponse.getTipMessage())
      }
      // On a failed nickname step the avatar request is never sent, and the caller gets the
      // nickname step's code and message.
      if (!nicknameResult.isSuccess) {
        return nicknameResult
      }
      val avatarData = JsonObject().apply {
            addProperty("sex", sex)
            addProperty("profile_id", profileId)
          }
      // 沿用第一次请求的公共参数，只替换 data
      paramData["data"] = avatarData
      // The URL is signed again after data was replaced, so the signature covers the avatar body
      // rather than the nickname body. Both requests share the same attach map.
      val avatarResponse = ApiRequest.getApiService().doPostToBaseJsonObject(buildSignedUrl("/role/avatar", paramData), paramData)
      return try {
        if (avatarResponse.isSuccessData()) {
          when (val responseData: Any? = avatarResponse.data) {
            is JsonObject -> {
              ResultBean(999999, data = Gson().fromJson<Any>(avatarResponse.data as JsonElement, object : TypeToken<Any>() {}.type))
            }
            is JsonArray -> {
              ResultBean(999999, data = Gson().fromJson<Any>(avatarResponse.data as JsonElement, object : TypeToken<Any>() {}.type))
            }
            else -> ResultBean(999999)
          }
        } else {
          ResultBean(avatarResponse.code, avatarResponse.getTipMessage())
        }
      } catch (e: Exception) {
        DLog.w("HttpHelper", "BaseResponse >> $avatarResponse \n# e = ${e.localizedMessage}")
        ResultBean(avatarResponse.code, avatarResponse.getTipMessage())
      }
    } catch (e: Exception) {
      // An exception in either step, including a failed nickname request, ends here with -1.
      return ResultBean(-1, ErrorMessageFormatter.instance.getErrorMessage(-1))
    }
  }

  //================================================================
  //================================================================
  //  充值逻辑处理，获取金币, 创建订单
  //================================================================

  suspend fun createPayment(currency: String): Int? {
    try {
      // The query value is inserted into the URL as given, and the URL is signed with an empty
      // body.
      val response = ApiRequest.getApiService().doGetToBaseJsonObject(buildSignedUrl("/app/order/new?Uin=$currency"))
      return if (!response.isSuccessData()) {
        null
      } else {
        // Reads "order" from data as an Int. A null payload or a missing field throws, which the
        // catch logs and turns into null.
        response.data!!.get("order").asInt
      }
    } catch (e: Exception) {
      DLog.w("HttpHelper", "AccountServer >> createPayment # e = ${e.localizedMessage}")
      return null
    }
  }

  suspend fun fetchMiniCoin(uin: String): Long? {
    try {
      val response = ApiRequest.getApiService().doGetToBaseJsonObject(buildSignedUrl("/app/query/coin?Uin=$uin"))
      return if (!response.isSuccessData()) {
        null
      } else {
        // Reads "result" from data as a Long. A null payload or a missing field throws, which the
        // catch below turns into null.
        response.data!!.get("result").asLong
      }
    } catch (e: Exception) {
      DLog.w("HttpHelper", "AccountServer >> fetchMiniCoin # e = ${e.localizedMessage}")
      return null
    }
  }

  //================================================================
  //================================================================
  //  充值逻辑
  //================================================================

  suspend fun notifyOrder(url: String): ResultBean<JsonObject> {
    // Unlike the other methods, the call is wrapped by ApiRequest.request, and the branch below
    // depends on isSuccess rather than isSuccessData. No exception is caught here.
    val response = ApiRequest.request {
      // url becomes the whole query string as given, and the signature is computed over an empty
      // body.
      ApiRequest.getApiService().doGetToBaseJsonObject(buildSignedUrl("/app/order/notify?$url", null))
    }

    return if (response.isSuccess()) {
      // On success the code is replaced with 999999, and the message and raw JSON object are
      // passed through. On failure the response's own code is kept.
      ResultBean(999999, response.msg, response.data)
    } else {
      ResultBean(response.code, response.msg, response.data)
    }
  }
}
