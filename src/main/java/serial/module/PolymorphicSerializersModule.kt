/*
 * Picks a serializer for a value under a polymorphic base type. It first uses the serializers
 * registered for that base, keyed by the value's runtime class. If none fits, it falls back to the
 * base's default provider.
 */
package serial.module

import app.provider.ValueBinder
import app.provider.ValueProvider
import kotlin.reflect.KClass

class PolymorphicSerializersModule(
    private val class2ContextualFactory: Map<KClass<*>, Any>, // 上下文工厂
    private val polyBase2Serializers: Map<KClass<*>, Map<KClass<*>, ValueProvider>>, // 多态序列化器集合
    private val polyBase2DefaultSerializerProvider: Map<KClass<*>, Function1<*, ValueBinder>>, // 多态默认序列化方法 Provider
    private val polyBase2NamedSerializers: Map<KClass<*>, Map<String, ValueProvider>>,
    private val polyBase2DefaultDeserializerProvider: Map<KClass<*>, Function1<String, *>> // 多态默认反序列化方法 Provider
) : SerializersModuleBase() {

    override fun findPolymorphicSerializer(baseClass: KClass<*>, value: Any): ValueBinder? {
        // A value that is not an instance of the base gets null before any map is read.
        if (!baseClass.isInstance(value))
            return null
        val polymorphicSerializers = polyBase2Serializers[baseClass]
        // This uses the exact runtime class, so a subclass of a registered class has no match
        // here. A registered entry that is not a ValueBinder also falls through to the default.
        val multiProvider = polymorphicSerializers?.get(value::class)
        if (multiProvider is ValueBinder) {
            return multiProvider
        }

        // 未注册时回退到默认序列化方法 Provider
        val defaultSerializerProvider =
            polyBase2DefaultSerializerProvider[baseClass] as? (Any) -> ValueBinder?
        return defaultSerializerProvider?.invoke(value)
    }
}
