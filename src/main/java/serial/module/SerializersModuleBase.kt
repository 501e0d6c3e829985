/*
 * Declares the single lookup from a base type and a value to a serializer.
 */
package serial.module

import app.provider.ValueBinder
import kotlin.reflect.KClass

sealed class SerializersModuleBase {
    // 通过基座多态类型与序列化值查找序列化方法
    public abstract fun findPolymorphicSerializer(baseClass: KClass<*>, value: Any): ValueBinder?
}
