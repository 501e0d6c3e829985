/*
 * Contract for writing values into an output format. Primitives and strings are written directly.
 * Enums are written by their index in the descriptor. Structures and collections are opened
 * through beginStructure or beginCollection, which return a CompositeEncoder for their contents.
 * The companion adds defaults: a collection opened as a plain structure, and a ValueBinder that
 * drives this encoder to write a whole value.
 */
package encoding

import app.provider.ValueBinder
import app.types.TypeDescriptor
import serial.module.SerializersModuleBase

interface Encoder {

    fun beginCollection(descriptor: TypeDescriptor, collectionSize: Int): CompositeEncoder

    fun beginStructure(descriptor: TypeDescriptor): CompositeEncoder

    fun encodeBoolean(value: Boolean)

    fun encodeByte(value: Byte)

    fun encodeChar(value: Char)

    fun encodeDouble(value: Double)

    fun encodeEnum(descriptor: TypeDescriptor, index: Int)

    fun encodeFloat(value: Float)

    fun encodeInline(descriptor: TypeDescriptor): Encoder

    fun encodeInt(value: Int)

    fun encodeLong(value: Long)

    fun encodeShort(value: Short)

    fun encodeString(value: String)

    val serializersModule: SerializersModuleBase

    companion object EncoderDefaults {
        /**
         * Ignores collectionSize and opens the collection as an ordinary structure.
         */
        fun Encoder.beginCollectionDefault(
            descriptor: TypeDescriptor,
            collectionSize: Int
        ): CompositeEncoder {
            return beginStructure(descriptor)
        }

        fun Encoder.encodeSerializableValue(serializer: ValueBinder, value: Any?) {
            // Hands this encoder to the binder, which calls the encode methods for the value.
            serializer.bind(this, value)
        }

    }
}
