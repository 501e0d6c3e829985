/*
 * Lets the user pick a role from a swipeable banner and name it, then creates that role on the
 * server. loadData fetches the role configs, keeps them in roles and feeds them to the banner.
 * submitRole takes the banner's current index and the typed name, checks the name with
 * validateName and the sensitive-word filter, then calls createRole. validateName writes its
 * verdict into roleTip and also returns it, so it runs on every text change and again on submit.
 */
package com.evlatro.socialmimi.ui

import org.greenrobot.eventbus.EventBus
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import app.account.AccountManager
import app.config.AppConfig
import app.names.SensitiveWordFilter

import com.evlatro.common.base.BaseFragment
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.base.mvp.IPresenter
import com.evlatro.common.bean.MessageEvent
import com.evlatro.common.image.ImageHelper
import com.evlatro.socialmimi.R
import com.evlatro.socialmimi.http.AccountServerHelper
import com.evlatro.socialmimi.login.bean.RoleConfigBean
import com.evlatro.socialmimi.ui.view.RandomNickNameView
import com.zhpan.bannerview.BaseBannerAdapter

import databinding.RoleLayBinding

import kotlinx.coroutines.launch

import org.json.JSONObject

import tracking.EventTracker

import java.util.regex.Pattern

import com.zhpan.bannerview.BaseViewHolder

class RoleFragment : BaseFragment<RoleLayBinding, IPresenter>() {

    /**
     * Null until loadData's fetch completes; submitRole only reads it to find the tracking ids,
     * falling back to "" when it is null or the index is out of range.
     */
    var roles: List<RoleConfigBean>? = null
    /**
     * Sent to createRole, updateRoleInfo and the trackers; stays 0 unless it is set from outside
     * this class.
     */
    var gameId: Int = 0

    inner class RoleItemAdapter : BaseBannerAdapter<RoleConfigBean>() {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.role_item_view
        }

        /**
         * Each banner page shows only the image loaded from the config's url.
         */
        override fun bindData(holder: BaseViewHolder<RoleConfigBean>, data: RoleConfigBean, position: Int, pageSize: Int) {
            val imageView = holder.findViewById<ImageView>(R.id.role_item_image)
            ImageHelper.loadImage(context, imageView, data.url)
        }
    }

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): RoleLayBinding {
        return RoleLayBinding.inflate(layoutInflater, container, attachToParent)
    }

    override fun initView(viewBinding: RoleLayBinding, savedInstanceState: Bundle?) {
        val font = AppConfig.getOtherFont(requireContext())
        viewBinding.roleTitle.typeface = font
        viewBinding.roleNameTitle.typeface = font
        viewBinding.roleTip.typeface = font
        viewBinding.roleEnter.typeface = font

        viewBinding.roleBack.setOnClickListener {
            findNavController().navigateUp()
        }

        // Indicator, adapter and lifecycle are set here, but pages appear only once loadData calls
        // create with the fetched list.
        viewBinding.roleViewpager.setIndicatorView(viewBinding.roleIndicator)
            .setIndicatorSliderColor(Color.parseColor("#72000000"), Color.parseColor("#FFFFFF"))
            .setAdapter(RoleItemAdapter())
            .setLifecycleRegistry(lifecycle)

        viewBinding.roleName.setOnEditListener(object : RandomNickNameView.OnEditListener {
            override fun onTextChanged(text: String) {
                validateName(text)
            }

            override fun onFocusChanged(hasFocus: Boolean, isEditing: Boolean) {
            }
        })
        viewBinding.roleTip.text = "*" + getString(R.string.role_tip_default)
        viewBinding.roleEnterGroup.setOnClickListener {
            submitRole()
        }
    }

    override fun createPresenter(): Nothing? {
        return null
    }

    fun submitRole() {
        lifecycleScope
            .launch {
                val loadingDialog = SquareLoadingDialog(requireContext(), true)
                loadingDialog.show()
                // The banner position is both the role index sent to the server and the index into
                // roles; for example, the third page gives index 2.
                val name = binding!!.roleName.text
                val index = binding!!.roleViewpager.currentItem
                val ids = roles?.getOrNull(index)?.ids ?: ""
                var extras: JSONObject
                // If the put fails, the click is still tracked with an empty extras object.
                try {
                    extras = JSONObject().put("nickname", name)
                } catch (e: Exception) {
                    extras = JSONObject()
                }
                // The click is tracked before validation, so rejected attempts are counted too.
                EventTracker.getInstance().trackClick(10001, "game_star", itemId = ids, value = gameId.toString(), extra = extras)
                if (!validateName(name)) {
                    // Every early return dismisses the loading dialog itself, because the dialog
                    // is otherwise dismissed only after createRole.
                    loadingDialog.dismiss()
                    return@launch
                }
                val filter = SensitiveWordFilter.instance.containsBlockedWord(name)
                if (filter) {
                    binding!!.roleTip.text = getString(R.string.illegal_name_sensitive)
                    loadingDialog.dismiss()
                    return@launch
                }
                // Suspends until the server answers; on failure, the server's message replaces the
                // tip.
                val baseBean = AccountServerHelper.createRole(gameId, index, name)
                loadingDialog.dismiss()
                if (!baseBean.isSuccess) {
                    binding!!.roleTip.text = baseBean.msg
                } else {
                    // On success the local account gets the same gameId, index and name sent to
                    // the server, and event 2000 is posted to EventBus subscribers.
                    AccountManager.getInstance().updateRoleInfo(gameId, index, name)
                    EventBus.getDefault().post(MessageEvent(2000))
                    EventTracker.getInstance().trackResult(10001, "game_star", ids, gameId.toString(), extras)
                }
            }
    }

    /**
     * Measured with String.length, so it counts UTF-16 chars, not visible symbols.
     */
    val maxNameLength = 12

    // 角色命名正则表达式
    val illegalNamePattern = Pattern.compile("[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？% ]")


    /**
     * Checks run in order (empty, too long, forbidden character), and only the first failure is
     * shown. For example, "ab cd" passes the length check, but its space is in the pattern's
     * class, so find() matches and illegal_name is shown. A valid name clears the tip.
     */
    fun validateName(name: String): Boolean {
        return if (name.isEmpty()) {
            binding!!.roleTip.text = "*" + getString(R.string.illegal_name_empty)
            false
        } else if (name.length > maxNameLength) {
            binding!!.roleTip.text = "*" + getString(R.string.illegal_name_count, maxNameLength)
            false
        } else if (illegalNamePattern.matcher(name).find()) {
            binding!!.roleTip.text = "*" + getString(R.string.illegal_name)
            false
        } else {
            binding!!.roleTip.text = ""
            true
        }
    }

    override fun loadData() {
        super.loadData()
        lifecycleScope
            .launch {
                val roleList = AccountServerHelper.fetchRoleConfig()
                roles = roleList
                // A null or empty list shows the error view instead of the banner.
                if (roleList.isNullOrEmpty()) {
                    showError(false)
                } else {
                    showContent()
                    binding!!.roleIndicator.visibility = if (roleList.size > 0) View.VISIBLE else View.GONE
                    // The offscreen limit equals the role count, so every role page stays loaded.
                    binding!!.roleViewpager.setOffScreenPageLimit(roleList.size)
                        .create(roleList)
                }
            }
    }

    override fun onResume() {
        super.onResume()
        // Logs a page view on each resume, not only on first display.
        EventTracker.getInstance().trackPageView(10001)
    }
}
