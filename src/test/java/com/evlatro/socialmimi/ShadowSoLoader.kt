/*
 * Replaces SoLoader.init so that under Robolectric it only switches SoLoader to test mode; the
 * context and the flag are ignored.
 */
package com.evlatro.socialmimi

import android.content.Context
import com.facebook.soloader.SoLoader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * SoLoader on the JVM: Robolectric gives the app no native library folder, so SoLoader loads
 * libraries the plain Java way (System.loadLibrary, from java.library.path), as in its test mode.
 */
@Implements(SoLoader::class)
class ShadowSoLoader {
    companion object {
        @JvmStatic
        @Implementation
        fun init(context: Context, nativeExopackage: Boolean) {
            SoLoader.setInTestMode()
        }
    }
}
