/*
 * Tracks the device's connection type and tells registered objects whether a network is available.
 * A connectivity callback set up by initNetworkListener schedules refreshNetworkState on the UI
 * thread. That method reads the active NetworkInfo, maps it through getNetworkType, stores the
 * result and then calls each observer's annotated one-Boolean method by reflection. register finds
 * that method once and caches it in a map keyed by the observer. The is*Network queries read the
 * stored type and re-read it without notifying anyone while it is still NETWORK_UNKNOWN.
 */
package com.evlatro.common.network

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.evlatro.common.CommonManager
import com.evlatro.common.databinding.NetworkTipViewBinding
import com.evlatro.common.network.core.NetworkMethodBean
import com.evlatro.common.network.core.NetworkType
import com.evlatro.common.util.DLog
import com.evlatro.common.util.DeviceManager
import com.evlatro.common.util.ResourceHelper
import com.evlatro.common.util.ScreenHelper

import java.lang.reflect.Method

class NetworkManager private constructor() {

	companion object {
		const val TAG = "CommonNetwork"

		/**
		 * All callers share the one NetworkManager created in SingletonHolder.
		 */
		val instance: NetworkManager = SingletonHolder.instance
	}

	internal object SingletonHolder {
		val instance: NetworkManager = NetworkManager()
	}

	/**
	 * Keyed by the observer object itself, so equals/hashCode decide duplicates; the value holds
	 * the cached annotated method.
	 */
	private val mObserverMaps = HashMap<Any, NetworkMethodBean>()

	// 网络类型
	private var mCurNetworkType = NetworkType.NETWORK_UNKNOWN   // 当前网络类型
	private var mConnectivityManager: ConnectivityManager? = null    // 网络连接管理者
	/**
	 * Set by onAvailable and cleared by onLost only when the lost network is this same one.
	 */
	private var mCurrentNetwork: Network? = null // 当前可用的网络

	/**
	 * Scans public methods, inherited ones included, and returns the first annotated method that
	 * takes exactly one boolean. Annotated methods with any other signature are logged and
	 * skipped, and null means no usable method.
	 */
	private fun findAnnotatedMethod(observer: Any): NetworkMethodBean? {
		val allMethods = observer.javaClass.methods
		allMethods.forEach { method: Method ->
			val annotation: com.evlatro.common.network.core.Network? =
				method.getAnnotation(com.evlatro.common.network.core.Network::class.java)
			if (annotation != null) {
				// 获取方法的参数类型
				val parameterTypes = method.parameterTypes
				if (parameterTypes.size == 1) {
					// Comparing class names accepts both the primitive boolean and
					// java.lang.Boolean parameter.
					if (parameterTypes[0].name == Boolean::class.java.name || parameterTypes[0].name == Boolean::class.javaObjectType.name) {
						return NetworkMethodBean(parameterTypes[0], method);
					}
				}
				DLog.w(TAG, "NetworkManager >> findAnnotationMethod # 参数检验不通过（${method.name}）")
			}
		}
		return null
	}

	@SuppressLint("MissingPermission")
	private fun refreshNetworkState() {
		try {
			// Fetched lazily in case initNetworkListener has not run; if the cast yields null,
			// activeNetworkInfo is null and the type becomes NETWORK_NO.
			if (mConnectivityManager == null) {
				mConnectivityManager = CommonManager.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
			}
			val activeNetworkInfo = mConnectivityManager?.activeNetworkInfo
			// The type is assigned before observers are told, so a query made inside their
			// callback sees the new type.
			mCurNetworkType = if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
				// 网络可用
				getNetworkType(activeNetworkInfo)
			} else {
				// 网络不可用
				NetworkType.NETWORK_NO
			}
			// Every type except NETWORK_NO counts as available, NETWORK_UNKNOWN included.
			postNetworkStatus(mCurNetworkType != NetworkType.NETWORK_NO)
			DLog.i(TAG, "NetworkManager >>[✓] onAvailable # mCurNetworkType = $mCurNetworkType")
		} catch (e: Exception) {
			DLog.e(TAG, "NetworkManager >>[✓] onAvailable # e = ${e.localizedMessage}")
		}
	}

	/**
	 * 获取网络类型
	 *
	 * @param networkInfo 当前激活的网络
	 * @return 网络类型
	 */
	private fun getNetworkType(networkInfo: NetworkInfo): NetworkType {
		// Example: TYPE_MOBILE with subtype LTE gives NETWORK_4G, and TYPE_WIFI gives
		// NETWORK_WIFI.
		return when (networkInfo.type) {
			ConnectivityManager.TYPE_MOBILE -> {
				when (networkInfo.subtype) {
					TelephonyManager.NETWORK_TYPE_NR -> { // 5G 网络
						NetworkType.NETWORK_5G
					}

					TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> { // 4G 网络
						NetworkType.NETWORK_4G
					}

					TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B,
					TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> { // 3G 网络
						NetworkType.NETWORK_3G
					}

					TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> { // 2G 网络
						NetworkType.NETWORK_2G
					}

					else -> { // 移动网络-未知
						// Subtypes not listed above fall back to the subtype name, so a name of
						// "WCDMA" still maps to 3G.
						if (networkInfo.subtypeName.equals("TD-SCDMA", ignoreCase = true) ||
							networkInfo.subtypeName.equals("WCDMA", ignoreCase = true) ||
							networkInfo.subtypeName.equals("CDMA2000", ignoreCase = true)) {
							NetworkType.NETWORK_3G
						} else {
							NetworkType.NETWORK_UNKNOWN
						}
					}
				}
			}

			ConnectivityManager.TYPE_WIFI -> { // WIFI 网络
				NetworkType.NETWORK_WIFI
			}

			else -> NetworkType.NETWORK_UNKNOWN // 网络未知
		}
	}

	private fun postNetworkStatus(isAvailable: Boolean) {
		try {
			DLog.v(TAG, "NetworkManager >> postStatus # isAvailable = $isAvailable")
			// One try wraps the whole loop, so an exception from one observer ends delivery to the
			// observers after it for this change.
			mObserverMaps.keys.forEach {
				mObserverMaps[it]?.method?.invoke(it, isAvailable)
			}
		} catch (e: Exception) {
			DLog.e(TAG, "NetworkManager >> postStatus # e = ${e.localizedMessage}")
		}
	}

	@SuppressLint("MissingPermission")
	private fun recheckNetworkType() {
		try {
			if (mConnectivityManager == null) {
				mConnectivityManager = CommonManager.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
			}
			val activeNetworkInfo = mConnectivityManager?.activeNetworkInfo
			mCurNetworkType = if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
				getNetworkType(activeNetworkInfo) // 网络可用
			} else {
				NetworkType.NETWORK_NO // 网络不可用
			}
			DLog.d(TAG, "NetworkManager >> recheckNetworkType # mCurNetworkType = $mCurNetworkType")
		} catch (e: Exception) {
			DLog.d(TAG, "NetworkManager >> recheckNetworkType # e = ${e.localizedMessage}")
		}
	}

	/**
	 * Each call registers a further callback, and no code here unregisters it.
	 */
	fun initNetworkListener() {
		mConnectivityManager = CommonManager.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
		mConnectivityManager?.let {
			// 网络请求消息体
			val request = NetworkRequest.Builder().build()
			it.registerNetworkCallback(request, object : ConnectivityManager.NetworkCallback() {
				override fun onAvailable(network: Network) {
					super.onAvailable(network)
					DLog.i(TAG, "NetworkManager >>[✓] onAvailable # 网络已连接[$network]")
					// Refreshing through the UI thread means observers are invoked there, and
					// queries made during the 500 ms wait still see the previous type.
					mCurrentNetwork = network
					// 延迟500ms后再读取网络状态
					ResourceHelper.runOnUIThreadDelayed({ refreshNetworkState() }, 500)
				}

				override fun onLost(network: Network) {
					super.onLost(network)
					DLog.i(TAG, "NetworkManager >>[✖] onLost # 网络已断开[$network]")
					// Only the network recorded by the latest onAvailable counts. Losing an older
					// network after a switch leaves the state and observers untouched. The state is
					// then read again on the main thread, where observers live, so another network
					// still up (wifi when mobile goes) keeps it connected.
					if (mCurrentNetwork == network) {
						mCurrentNetwork = null
						ResourceHelper.runOnUIThread { refreshNetworkState() }
					}
				}
			})
		}
	}

	/**
	 * Example: an ethernet connection maps to NETWORK_UNKNOWN, so the recheck returns UNKNOWN
	 * again and this still reports true.
	 */
	fun isHasNetwork(): Boolean {
		if (mCurNetworkType == NetworkType.NETWORK_UNKNOWN) {
			recheckNetworkType()
		}
		return mCurNetworkType != NetworkType.NETWORK_NO
	}

	fun isMobileNetwork(): Boolean {
		if (mCurNetworkType == NetworkType.NETWORK_UNKNOWN) {
			recheckNetworkType()
		}
		// An unrecognised mobile subtype stays NETWORK_UNKNOWN and reports false here.
		return mCurNetworkType == NetworkType.NETWORK_2G || mCurNetworkType == NetworkType.NETWORK_3G || mCurNetworkType == NetworkType.NETWORK_4G|| mCurNetworkType == NetworkType.NETWORK_5G
	}

	fun isWifiNetwork(): Boolean {
		if (mCurNetworkType == NetworkType.NETWORK_UNKNOWN) {
			recheckNetworkType()
		}
		return mCurNetworkType == NetworkType.NETWORK_WIFI
	}

	/**
	 * The label's layout params must be FrameLayout.LayoutParams, or the cast throws; the top
	 * margin is 16 dp on a pad and 44 dp otherwise.
	 */
	fun obtainTipsView(layoutInflater: LayoutInflater): View {
		val binding = NetworkTipViewBinding.inflate(layoutInflater)
		(binding.networkTipViewName.layoutParams as FrameLayout.LayoutParams).let {
			it.topMargin = if (DeviceManager.IS_PAD) ScreenHelper.dp2px(16) else ScreenHelper.dp2px(44)
			binding.networkTipViewName.layoutParams = it
		}
		return binding.root
	}

	/**
	 * Only the observer map is cleared; the connectivity callback stays registered.
	 */
	fun onDestroy() {
		// 清空注册的观察者
		if (mObserverMaps.isNotEmpty()) {
			mObserverMaps.clear()
		}
	}

	/**
	 * Duplicate registrations are ignored. A new observer is called at once only with false when
	 * no network is present; with a network it hears nothing until the next change. That direct
	 * invoke is outside any try, so its exceptions reach the caller.
	 */
	fun register(observer: Any) {
		var currentObserver = mObserverMaps[observer]
		if (currentObserver == null) {
			currentObserver = findAnnotatedMethod(observer)
			if (currentObserver != null) {
				mObserverMaps[observer] = currentObserver
				DLog.d(TAG, "NetworkManager >> 注册成功（$observer）")
				// 如果网络回调发生在注册前，需要再次检测
				if (!isHasNetwork()) {
					currentObserver.method.invoke(observer, false)
				}
			} else {
				DLog.w(TAG, "NetworkManager >> 注册失败：找不到该注解@Network的方法（$observer）")
			}
		} else {
			DLog.d(TAG, "NetworkManager >> 已经注册过了（$observer）")
		}
	}

	/**
	 * Removing an observer that was never registered changes nothing but still logs success.
	 */
	fun unRegister(observer: Any) {
		if (mObserverMaps.isNotEmpty()) {
			mObserverMaps.remove(observer)
			DLog.i(TAG, "$observer" + "注销成功!")
		}
	}

}
