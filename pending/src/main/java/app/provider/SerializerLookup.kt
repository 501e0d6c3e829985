package app.provider

import kotlin.reflect.KClass
import app.provider.a_2

/**
 * 获取该类型的序列化器，若未找到则抛出异常。
 */
public fun <T : Any> KClass<T>.serializerOrFail(): a_2<T> =
    z7.b(this) ?: d8.e(this)

/**
 * 获取该类型的序列化器，找不到时返回 null。
 */
public fun <T : Any> KClass<T>.serializerOrNull(): a_2<T>? =
    d8.b(this) ?: d8.a(this)
