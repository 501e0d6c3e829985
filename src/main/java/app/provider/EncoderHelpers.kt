/*
 * Finds the serializer for a value's runtime class, or throws naming that class and baseClass.
 */
package app.provider

import encoding.Encoder

internal fun AbstractPolymorphicSerializer<Any>.requireSerializer(
    encoder: Encoder,
    value: Any
): ValueBinder =
    findPolymorphicSerializerOrNull(encoder, value)
        ?: throwSubtypeNotRegistered(value::class, baseClass)
