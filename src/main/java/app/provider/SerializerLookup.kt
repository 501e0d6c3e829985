package app.provider

import kotlin.reflect.KClass

/**
 * 获取该类型的序列化器，若未找到则抛出异常。
 */
public fun <T : Any> KClass<T>.serializerOrFail(): ValueProvider =
    serializerOrNull() ?: serializerNotRegistered()

/**
 * 获取该类型的序列化器，找不到时返回 null。
 */
public fun <T : Any> KClass<T>.serializerOrNull(): ValueProvider? =
    compiledSerializer() ?: builtinSerializerOrNull()
