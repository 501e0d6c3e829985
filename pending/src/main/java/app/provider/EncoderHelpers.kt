package app.provider

import encoding.c_2
import d8.b
import d8.b_2
import app.provider.g_2

internal fun b_2<Any>.requireSerializer(
    encoder: c_2,
    value: Any
): g_2<Any> =
    e(encoder, value)
        ?: b(value::class, f())
