package com.evlatro.common.network.core

import java.lang.reflect.Method

/**
 * 存放实例对象的Clazz类型和该类型的回调方法
 *
 */
data class NetworkMethodBean(
        val type: Class<*>,
        val method: Method
)
