/*
 * Writes values through ValueProvider serializers and finds the serializer for a class. The
 * polymorphic base writes a value in two parts: first the type name of the serializer found for
 * its concrete class, then the value written by that serializer. StringSerializer is the only
 * built-in one. compiledSerializer reaches a class's companion serializer() by reflection. The two
 * throw helpers end a failed lookup with InvalidArgumentException, naming the classes involved.
 */
package app.provider

import app.types.TypeDescriptor
import app.types.TypeKind
import app.types.buildTypeDescriptor
import encoding.Encoder
import kotlin.reflect.KClass

/**
 * A serializer for a base class whose values are written by the serializer registered for their
 * own subclass: first the subclass's type name, then the value.
 */
abstract class AbstractPolymorphicSerializer<T : Any> : ValueProvider {
    abstract val baseClass: KClass<T>

    abstract val descriptor: TypeDescriptor

    override fun getProvider(): TypeDescriptor = descriptor

    /** The serializer the encoder's module has for the value's class, or null. */
    open fun findPolymorphicSerializerOrNull(encoder: Encoder, value: T): ValueBinder? =
        encoder.serializersModule.findPolymorphicSerializer(baseClass, value)

    @Suppress("UNCHECKED_CAST")
    override fun bind(raw: Encoder, typed: Any?) {
        // typed!! throws a NullPointerException for null. The cast to Any lets requireSerializer
        // take the value without knowing T.
        val actual = (this as AbstractPolymorphicSerializer<Any>).requireSerializer(raw, typed!!)
        // The name goes first and then the value. For example, a subclass whose descriptor is
        // named "Dog" writes "Dog" and then its own data through the same encoder.
        raw.encodeString(actual.provider.name)
        actual.bind(raw, typed)
    }
}

/** Writes a String as itself. */
object StringSerializer : ValueProvider {
    private val descriptor = buildTypeDescriptor("kotlin.String", TypeKind.StringKind)

    override fun getProvider() = descriptor

    override fun bind(raw: Encoder, typed: Any?) = raw.encodeString(typed as String)
}

fun String.Companion.serializer(): ValueProvider = StringSerializer

/** The serializer a class declares on its companion (a `serializer()` function), or null. */
internal fun KClass<*>.compiledSerializer(): ValueProvider? = try {
    // Companion is a static field, so it is read with a null receiver. A class without one throws
    // NoSuchFieldException, and a companion without serializer() throws NoSuchMethodException;
    // both are ReflectiveOperationExceptions and give null.
    val companion = java.getDeclaredField("Companion").get(null)
    // as? gives null when serializer() returns something that is not a ValueProvider.
    companion.javaClass.getMethod("serializer").invoke(companion) as? ValueProvider
} catch (e: ReflectiveOperationException) {
    null
}

/** The serializers this library has for the standard types. */
internal fun KClass<*>.builtinSerializerOrNull(): ValueProvider? = if (this == String::class) StringSerializer else null

internal fun KClass<*>.serializerNotRegistered(): Nothing =
    throw InvalidArgumentException("Serializer for class '$simpleName' is not found.")

internal fun throwSubtypeNotRegistered(subClass: KClass<*>, baseClass: KClass<*>): Nothing =
    throw InvalidArgumentException("Serializer for subclass '${subClass.simpleName}' is not found in the polymorphic scope of '${baseClass.simpleName}'.")
