/*
 * Holds the signed-in session in memory as one shared instance and drives login, state restore and
 * logout. quickLogin reads saved credentials from LocalAccountStore and calls the login endpoint.
 * A successful response goes to onLoginSuccess, which keeps it here and loads the profile and coin
 * count into UserAccountStore. saveState and restoreState move both through an Android Bundle,
 * with LocalAccountStore as fallback, while saveLoginData and logout write or clear the persisted
 * copy.
 */
package app.account

import android.os.Bundle
import account.LoginType
import com.evlatro.common.bean.MessageEvent
import com.evlatro.common.bean.ResultBean
import com.evlatro.common.util.DLog
import com.evlatro.socialmimi.http.AccountServerHelper
import com.evlatro.socialmimi.http.core.ErrorHandler
import com.evlatro.socialmimi.login.bean.LoginParamBean
import com.evlatro.socialmimi.login.bean.LoginResponseBean
import com.evlatro.socialmimi.login.bean.UserAccountBean
import storage.LocalAccountStore
import app.init.AppInitializer
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AccountManager private constructor() {
    /**
     * Set by onLoginSuccess and restoreState and cleared only by a forced logout; the token, sign
     * and mini_auth getters return empty strings while it is null.
     */
    private var loginResponse: LoginResponseBean? = null

    companion object {
        private val instance = AccountManagerHolder.getInstance()

        fun getInstance(): AccountManager {
            return instance
        }
    }


    suspend fun quickLogin(): ResultBean<ErrorHandler.ApiException> {

        // Runs on the IO dispatcher, so the store reads and the network call stay off the caller's
        // thread.
        return withContext(Dispatchers.IO) {
            val userLocalAccount = LocalAccountStore.getInstance().userAccountBean
            val localMiniGuestId = userLocalAccount?.Uin?.toString()
            val localMiniAuth = LocalAccountStore.getInstance().loginResponseBean?.mini_auth
            // Both the saved Uin and the saved mini_auth must be present; if either is null or
            // empty, the result is code -1000 and no request is sent. The Uin is only checked
            // here, since the request carries just the mini_auth.
            if (localMiniGuestId.isNullOrEmpty() || localMiniAuth.isNullOrEmpty()) {
                return@withContext ResultBean(
                    -1000,
                    null,
                    ErrorHandler.ApiException(code = -1))
            } else {
                val loginRequest = LoginParamBean(
                    loginType = LoginType.QUICK,
                    miniAuth = localMiniAuth,
                )
                //网络请求
                val loginResponse = AccountServerHelper.login(loginRequest)
                // A failed login passes the server's code through as both the result code and the
                // exception code.
                if (!loginResponse.isSuccess) {
                    return@withContext ResultBean(
                        loginResponse.code, null,
                        ErrorHandler.ApiException(code = loginResponse.code))
                } else {
                    return@withContext onLoginSuccess(loginResponse.data)
                }
            }
        }
    }

    suspend fun onLoginSuccess(loginBean: LoginResponseBean?): ResultBean<ErrorHandler.ApiException> {
        // Stored before the check below, so even a response without baseinfo replaces the current
        // session.
        loginResponse = loginBean
        if (loginBean?.baseinfo == null) {
            return ResultBean(
                -1,
                null,
                ErrorHandler.ApiException(code = -1))
        }
        // The check above ensures loginBean and its baseinfo are non-null here. The coin total is
        // written before the profile fetch, so it is kept even if that fetch fails.
        val miniCoinTotal = loginResponse!!.baseinfo.MiniCoinTotal
        UserAccountStore.getInstance().setMiniCoin(miniCoinTotal)
        val userAccountResponse = AccountServerHelper.fetchUserAccountBean("role,bind")
        if (userAccountResponse.isSuccess) {
            if (userAccountResponse.data == null) {
                return ResultBean(
                    -1,
                    null,
                    ErrorHandler.ApiException(code = -1))
            } else {
                UserAccountStore.getInstance().setUserAccountBean(userAccountResponse.data!!)
                AppInitializer.instance.startDelayedReport()
                // Only this branch returns without an exception, after the profile is stored and
                // the delayed report has started.
                return ResultBean(999999)
            }
        } else {
            return ResultBean(
                userAccountResponse.code,
                null,
                ErrorHandler.ApiException(code = userAccountResponse.code))
        }
    }

    fun getMiniAuth(): String {
        return loginResponse?.mini_auth ?: ""
    }


    fun getToken(): String {
        return loginResponse?.authinfo?.token ?: ""
    }

    fun getSign(): String {
        return loginResponse?.authinfo?.sign ?: ""
    }


    fun isNewUser(): Boolean {
        return loginResponse?.authinfo?.isnewuser == true
    }

    /**
     * 恢复状态
     * 数据变更：
     * 1、AccountManager的loginResponseBean
     * 2、UserAccountStore的userAccountBean
     */
    fun restoreState(savedInstanceState: Bundle) {
        //处理登录态数据
        if (savedInstanceState["loginResponseBean"] is LoginResponseBean) {
            loginResponse = savedInstanceState["loginResponseBean"] as LoginResponseBean
        }
        //处理用户信息数据
        if (savedInstanceState["userAccountBean"] is UserAccountBean) {
            val userAccountBean = savedInstanceState["userAccountBean"] as UserAccountBean
            UserAccountStore.getInstance().setUserAccountBean(userAccountBean)
        }
        //兜底处理数据
        if (loginResponse == null) {
            // The local store is read only when the bundle gave no login response, so a value
            // restored from the bundle takes precedence.
            loginResponse = LocalAccountStore.getInstance().loginResponseBean
        }
        if (UserAccountStore.getInstance().getUserAccountBean() == null) {
            val userAccountBean = LocalAccountStore.getInstance().userAccountBean
            if (userAccountBean != null) {
                UserAccountStore.getInstance().setUserAccountBean(userAccountBean)
            }
        }
        //开启延时上报
        AppInitializer.instance.startDelayedReport()
    }

    fun saveState(bundle: Bundle) {
        // Uses the same keys that restoreState reads; either value may be null.
        bundle.putSerializable("loginResponseBean", loginResponse)
        bundle.putSerializable("userAccountBean", UserAccountStore.getInstance().getUserAccountBean())
    }

    suspend fun refreshMiniCoin(): Long? {
        val uin = UserAccountStore.getInstance().getUinString()
        // When the fetch yields null, the stored coin count is left unchanged and null is
        // returned.
        val miniCoin = AccountServerHelper.fetchMiniCoin(uin) ?: return null
        UserAccountStore.getInstance().setMiniCoin(miniCoin)
        return miniCoin
    }

    fun saveLoginData() {
        DLog.i("Login", "AccountManager >> saveLoginData...")
        val userAccountBean = UserAccountStore.getInstance().getUserAccountBean()
        // Persists whatever is in memory at call time, so before a login or restore, null values
        // are passed to the store.
        LocalAccountStore.getInstance().saveAccountData(userAccountBean, loginResponse)
    }

    fun logout(isForceLogout: Boolean) {
        // Only a forced logout drops the in-memory session; in both cases the persisted copy is
        // cleared and event 2001 is posted.
        if (isForceLogout) {
            loginResponse = null
            UserAccountStore.getInstance().clear()
        }
        LocalAccountStore.getInstance().clear()
        EventBus.getDefault().post(MessageEvent(2001))
    }

    fun updateRoleInfo(sex: Int, profile: Int, nickName: String) {
        val userAccountBean = UserAccountStore.getInstance().getUserAccountBean()
        if (userAccountBean != null) {
            // Edits the stored bean in place, so every reader of UserAccountStore sees the change,
            // but nothing here writes it to LocalAccountStore. With no bean stored, the call does
            // nothing.
            userAccountBean.RoleInfo.NickName = nickName
            if (userAccountBean.role == null) {
                userAccountBean.role = UserAccountBean.Role(sex = sex, profile_id = profile)
            } else {
                userAccountBean.role!!.sex = sex
                userAccountBean.role!!.profile_id = profile
            }
        }
    }

    private object AccountManagerHolder {
        private val instance = AccountManager()

        fun getInstance(): AccountManager {
            return instance
        }
    }

}
