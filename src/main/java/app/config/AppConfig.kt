/*
 * Holds app-wide settings as a singleton: fixed flags and a region switch, each computed once on
 * first read, from which the protocol version and the account, star-api and log-post server
 * addresses are chosen.
 */
package app.config

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface

@SuppressLint("StaticFieldLeak")
object AppConfig {
    /**
     * Must be assigned before packageName is first read, or that read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: Context
    /**
     * Creates a new Typeface from the asset on every call; nothing is cached.
     */
    fun getOtherFont(context: Context): Typeface {
        return Typeface.createFromAsset(context.assets, "fonts/font_other.OTF")
    }
    val isPrimaryRegion: Boolean by lazy { true }
    /**
     * With isPrimaryRegion set to true, this yields 10; the value 11 applies only to the other
     * region.
     */
    val protocolVersion: Int by lazy { if (isPrimaryRegion) 10 else 11 }
    val isLoggingEnabled: Boolean by lazy { false }
    val channelId: Int by lazy { 2 }
    val isAnalyticsEnabled: Boolean by lazy { true }
    val isTestMode: Boolean by lazy { false }
    val packageName: String by lazy { application.packageName }
    /**
     * A server address given in the system property "socialmimi.server" (such as a local stand-in)
     * replaces the account, star-api and log-post servers; without it the written servers apply.
     */
    private val serverOverride: String? get() = System.getProperty("socialmimi.server")
    /**
     * The system property is read once, on first access, so setting it later does not change a URL
     * that has already been read.
     */
    val accountUrl: String by lazy { serverOverride ?: if (isPrimaryRegion) "https://acchm.region-one.example:14100" else "https://account.region-two.example:14100" }
    val starApiUrl: String by lazy { serverOverride ?: if (isPrimaryRegion) "https://star-api.region-one.example:8088" else "https://star-api.region-two.example:8088" }
    val logPostUrl: String by lazy { serverOverride ?: if (isPrimaryRegion) "https://logpost-social.region-one.example" else "https://logpost-social.region-two.example" }
}
