/*
 * Keeps the current user profile and coin count in memory as one shared instance; AccountManager
 * fills it on login and restore and empties it on a forced logout.
 */
package app.account

import com.evlatro.socialmimi.login.bean.UserAccountBean

/**
 * 代表内存里保存的数据
 */
class UserAccountStore private constructor() {

    /**
     * 用户信息
     */
    private var userAccountBean: UserAccountBean? = null
    /**
     * mini币数量
     */
    private var miniCoin: Long = 0

    companion object {
        private val instance = UserAccountStoreHolder.getInstance()

        fun getInstance(): UserAccountStore {
            return instance
        }
    }

    fun clear() {
        userAccountBean = null
        miniCoin = 0
    }

    fun getMiniCoin(): Long {
        return miniCoin
    }

    fun setMiniCoin(newMiniCoin: Long) {
        this.miniCoin = newMiniCoin
    }

    fun setUserAccountBean(userAccountBean: UserAccountBean) {
        this.userAccountBean = userAccountBean
    }

    fun getUserAccountBean(): UserAccountBean? {
        return userAccountBean
    }

    /**
     * 判断用户信息是否完整(有角色和昵称)
     */
    fun hasCompleteProfile(): Boolean {
        // Needs a non-empty nickname and a profile_id of at least 0; the elvis binds before >=, so
        // a missing role gives -1 and fails. For example, a nickname with profile_id 0 returns
        // true.
        return userAccountBean?.RoleInfo?.NickName.isNullOrEmpty().not() && userAccountBean?.role?.profile_id ?: -1 >= 0
    }

    fun getUinString(): String {
        return userAccountBean?.Uin.toString()
    }

    private object UserAccountStoreHolder {
        private val instance = UserAccountStore()

        fun getInstance(): UserAccountStore {
            return instance
        }
    }
}
