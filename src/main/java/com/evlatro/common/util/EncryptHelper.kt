/*
 * A stateless MD5 helper; RequestSignUtil hashes its final signature string through it.
 */
package com.evlatro.common.util

import java.security.MessageDigest

object EncryptHelper {

    /** The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits. */
    @JvmStatic
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
