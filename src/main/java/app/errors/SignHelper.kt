/*
 * Builds request headers, a common parameter string, request ids and MD5 signatures for API calls.
 * buildSignedUrl is the main path: it adds sign_ver, request_id and timestamp to the URL and uses
 * isSignSkipped to decide whether the body is signed. It then passes the URL, the
 * buildCommonParams output, miniAuth and body through signWithKey into md5Sign, and appends the
 * result as sign. signUrl instead signs with MD5_KEY and adds auth and json. requestCounter is the
 * only mutable state.
 */
package app.errors

import app.account.AccountManager
import app.config.AppConfig
import appconfig.AppConfigManager
import com.evlatro.api.network.NetworkStateMonitor
import com.evlatro.api.report.ReportTrackingManager
import com.evlatro.api.utils.IdDevice
import com.evlatro.common.util.DLog
import com.evlatro.common.util.EncryptHelper

object SignHelper {

    /**
     * URL fragments that isSignSkipped matches anywhere in a URL; matching requests are still
     * signed, but without their body.
     */
    private val signSkipPaths = mutableListOf(
        "/api/star/user/v1/image",
        "/api/star/user/v1/cover"
    )

    private const val MD5_KEY = "SIGN_KEY_PLACEHOLDER"
    /**
     * Shared by every caller of nextRequestId and never reset, so ids differ even when serviceTime
     * repeats.
     */
    private var requestCounter = 0

    fun nextRequestId(): String {
        requestCounter++
        val androidId = IdDevice.getAdvertisingId(AppConfig.application)
        val timestamp = ReportTrackingManager.getInstance().serviceTime
        // The advertising id, server time and counter are joined with no separator before hashing,
        // e.g. id A, time 100 and counter 3 hash the text A1003.
        val raw = "$androidId$timestamp$requestCounter"
        return EncryptHelper.md5(raw)
    }

    fun buildHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["MN-PAYLOAD"] = buildCommonParams()

        val miniAuth = AccountManager.getInstance().getMiniAuth()
        if(miniAuth.isNotEmpty()) {
            headers["MN-AUTH"] = miniAuth
        }
        return headers
    }

    /**
     * 获取通用公参数
     */
    fun buildCommonParams(): String {

        // A HashMap, so the pairs come out in its iteration order, not in the order of the puts
        // below.
        val params = HashMap<String, Any>()
        params["channel"] = "120020100"
        params["version"] = "7"
        params["device_plat"] = AppConfig.channelId.toString()
        params["device_apn"] = NetworkStateMonitor.getInstance().networkTypeCode.toString()
        params["country_os"] = AppConfigManager.getInstance().getCountryBySIM(AppConfig.application)
        params["lang"] = AppConfigManager.getInstance().getLanguage()

        params["session_id"] = ReportTrackingManager.getInstance().sessionId
        params["device_ts"] = ReportTrackingManager.getInstance().serviceFirstTime
        params["device_ip"] = ReportTrackingManager.getInstance().deviceIp
        params["country_ip"] = ReportTrackingManager.getInstance().serviceCountry
        params["apply_id"] = "12"

        val sb = StringBuilder()
        for ((key, value) in params) {
            sb.append("&$key=$value")
        }
        // Each pair starts with '&', so removing index 0 leaves text of the form
        // channel=...&version=7.
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(0) // Eliminar primer '&'
        }
        return sb.toString()
    }

    /**
     * 判断被请求的接口的请求体是否不参与签名
     * @param url 当前被请求的接口地址
     * @return 返回true表示请求体不参与签名，false表示请求体参与签名
     */
    fun isSignSkipped(url: String): Boolean {
        for (signSkip in signSkipPaths) {
            if (url.indexOf(signSkip) >= 0) {
                return true
            }
        }
        return false
    }

    fun signUrl(url: String, key: String?): String {
        // With MD5_KEY as the key, header and body are dropped, so only the sorted query pairs,
        // the passed key (empty when null) and MD5_KEY are hashed.
        val sign = signWithKey(url, MD5_KEY, key?:"")
        return if (url.indexOf("?") >= 0) {
            "$url&auth=$sign&json=1"
        } else {
            "$url?auth=$sign&json=1"
        }
    }

    /**
     * md5签名机制
     *  1. url参数按字母升序
     *  2. 依次拼接 headerParams、body、url参数、miniAuth、signKey
     */
    fun md5Sign(
        allParam: String,
        signKey: String,
        miniAuth: String?,
        headerParams: String?,
        body: String?
    ): String {
        // Only the text after the first '?' is treated as parameters; without a '?' the whole
        // string is split.
        var url = allParam
        val start = url.indexOf("?")
        if (start >= 0) {
            url = url.substring(start + 1)
        }
        // 1.按字母升序
        val keyValue = url.split("&")
        // 2.忽略不含'='的项
        val paramMap = sortedMapOf<String, String>()
        // Items without '=' are dropped and a repeated key keeps its last value; keys sort
        // ascending, so ?b=2&a=1&x becomes a=1&b=2.
        for (keyVal in keyValue) {
            if (keyVal.contains("=")) {
                val tmp = keyVal.split("=")
                paramMap[tmp[0]] = tmp[1]
            }
        }
        val sb = StringBuilder()
        for (key in paramMap.keys) {
            sb.append("&$key=${paramMap[key]}")
        }
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(0) // Eliminar primer '&'
        }

        var requestHeader = ""
        if (headerParams != null && headerParams.isNotEmpty()) {
            requestHeader = headerParams
        }
        var requestBody = ""
        if (body != null && body.isNotEmpty()) {
            requestBody = body
        }

        // The order is header, body, sorted params, miniAuth, key, and null or empty parts add
        // nothing, e.g. header H, no body, a=1, miniAuth M and key K hash Ha=1MK.
        val signStr = StringBuilder()
        signStr.append(requestHeader)
        signStr.append(requestBody)
        signStr.append(sb)
        signStr.append(miniAuth ?: "")
        signStr.append(signKey)
        DLog.i("HttpHelper", "signMd5 -> $sb")
        return EncryptHelper.md5(signStr.toString())
    }

    /**
     * 使用对应key签名
     */
    fun signWithKey(allParam: String, key: String, miniAuth: String?, headerParams: String? = null, body: String? = null): String {
        val sign: String = if (key == MD5_KEY) {
            md5Sign(allParam, key, miniAuth, null, null)
        } else {
            md5Sign(allParam, key, miniAuth, headerParams, body)
        }
        return sign
    }

    /**
     *  并完成本地签名，同时添加签名信息到服务器请求参数
     */
    fun buildSignedUrl(url: String, body: String?, encryptKey: String): String {
        // The request id and timestamp go into the URL before signing, so they are among the
        // signed parameters, while sign is appended afterwards and is not.
        val requestId = nextRequestId()
        val timestamp = ReportTrackingManager.getInstance().serviceTime
        var signedUrl: String
        if (url.indexOf("?") >= 0) {
            signedUrl = "$url&sign_ver=2&request_id=$requestId&timestamp=$timestamp"
        } else {
            signedUrl = "$url?sign_ver=2&request_id=$requestId&timestamp=$timestamp"
        }

        val needBody = !isSignSkipped(url)

        // 跳过列表中的接口仍然签名，只是请求体不参与签名
        val signBody = if (needBody) body else null
        // A null or skipped body becomes an empty string, which md5Sign treats the same as no
        // body.
        val sign = signWithKey(signedUrl, encryptKey, AccountManager.getInstance().getMiniAuth(), buildCommonParams(), signBody ?: "")
        signedUrl += "&sign=$sign"
        return signedUrl
    }

}
