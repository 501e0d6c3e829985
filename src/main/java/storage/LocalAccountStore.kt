/*
 * Keeps two beans as Gson JSON strings under fixed keys in a private preferences file reached
 * through the application context. The getters parse the JSON again on every read, so each call
 * returns a new object, or null when the key is unset.
 */
package storage

import android.content.Context
import app.config.AppConfig
import com.evlatro.socialmimi.login.bean.LoginResponseBean
import com.evlatro.socialmimi.login.bean.UserAccountBean
import com.google.gson.Gson

/**
 * The logged-in account kept on the device between runs (as JSON in the app's preferences), so
 * that the next start can log in quickly.
 */
class LocalAccountStore private constructor() {

    companion object {
        private const val FILE = "local_account"
        private val instance = LocalAccountStore()

        fun getInstance(): LocalAccountStore = instance
    }

    private val gson = Gson()

    private val preferences
        get() = AppConfig.application.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    val userAccountBean: UserAccountBean?
        get() = read("userAccountBean", UserAccountBean::class.java)

    val loginResponseBean: LoginResponseBean?
        get() = read("loginResponseBean", LoginResponseBean::class.java)

    fun saveAccountData(userAccountBean: UserAccountBean?, loginResponseBean: LoginResponseBean?) {
        // Both keys are written in one edit. A null bean stores a null string, which
        // SharedPreferences treats as removing the key, so the matching getter then returns null.
        preferences.edit()
            .putString("userAccountBean", userAccountBean?.let { gson.toJson(it) })
            .putString("loginResponseBean", loginResponseBean?.let { gson.toJson(it) })
            .apply()
    }

    fun clear() {
        preferences.edit().clear().apply()
    }

    private fun <T> read(key: String, type: Class<T>): T? {
        val json = preferences.getString(key, null) ?: return null
        return gson.fromJson(json, type)
    }
}
