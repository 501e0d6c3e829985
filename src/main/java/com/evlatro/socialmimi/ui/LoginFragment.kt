/*
 * Presents the login screen's three sign-in choices, Facebook or Google through ThirdLoginManager
 * and guest through AccountServerHelper, and gates each one behind the agreement checkbox. If the
 * box is unchecked, a dialog appears, and confirming it ticks the box and runs the chosen action.
 * Both login paths pass the returned bean to AccountManager.onLoginSuccess inside lifecycleScope
 * and, on success, call navigateAfterLogin. That method posts MessageEvent(2000) when the stored
 * profile is complete; otherwise it routes to the role screen or creates a default role with a
 * generated name. Each attempt is reported to EventTracker as a start, then a success or an error,
 * keyed by a numeric login type.
 */
package com.evlatro.socialmimi.ui

import app.account.AccountManager
import app.account.UserAccountStore
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import account.LoginType.ThirdLoginType as LoginType
import account.RegisterType
import com.evlatro.common.base.IBaseFragment
import com.evlatro.common.base.dialog.BaseDialog
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.base.mvp.IPresenter
import com.evlatro.common.bean.MessageEvent
import com.evlatro.common.view.toast.ToastManager
import com.evlatro.socialmimi.R
import com.evlatro.socialmimi.http.AccountServerHelper
import com.evlatro.socialmimi.http.core.ApiCallback
import com.evlatro.socialmimi.http.core.ErrorHandler
import com.evlatro.socialmimi.login.bean.LoginResponseBean
import com.evlatro.socialmimi.login.bean.RegisterParamBean
import app.config.AppConfig
import databinding.LoginLayBinding
import app.dialog.TipDialog
import app.errors.ErrorMessageFormatter
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.names.RandomNameGenerator
import thirdlogin.ThirdLoginManager
import tracking.EventTracker

class LoginFragment : IBaseFragment<LoginLayBinding, IPresenter>() {

    /**
     * Holds the agreement dialog that is currently showing, or null. dismissAgreementDialog clears
     * it, so at most one instance is referenced at a time.
     */
    private var agreementDialog: TipDialog? = null

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): LoginLayBinding {
        return LoginLayBinding.inflate(inflater, container, attachToRoot)
    }

    /**
     * No presenter is created; all login work runs directly in this fragment.
     */
    override fun createPresenter(): Nothing? {
        return null
    }

    override fun initView(viewBinding: LoginLayBinding, savedInstanceState: Bundle?) {
        // The same AppConfig font is applied to all four labels before any listener is attached.
        val typeface = AppConfig.getOtherFont(requireContext())
        viewBinding.loginFacebook.typeface = typeface
        viewBinding.loginGoogle.typeface = typeface
        viewBinding.loginGuest.typeface = typeface
        viewBinding.loginAgreementDes.typeface = typeface

        // Each of the three groups wraps its action in an anonymous OnAgreementListener, so the
        // agreement check runs first on every tap.
        viewBinding.loginFacebookGroup.setOnClickListener {
            checkAgreementThen(object : OnAgreementListener {
                override fun onAgree() {
                    startThirdPartyLogin(LoginType.FACEBOOK)
                }
            })
        }
        viewBinding.loginGoogleGroup.setOnClickListener {
            checkAgreementThen(object : OnAgreementListener {
                override fun onAgree() {
                    startThirdPartyLogin(LoginType.GOOGLE)
                }
            })
        }
        viewBinding.loginGuestGroup.setOnClickListener {
            checkAgreementThen(object : OnAgreementListener {
                override fun onAgree() {
                    loginAsGuest()
                }
            })
        }
        setupAgreementText(viewBinding.loginAgreementDes)
    }

    /**
     * Runs the deferred login action once the agreement counts as accepted, whether the box was
     * already ticked or the dialog was confirmed.
     */
    interface OnAgreementListener {
        fun onAgree()
    }

    /**
     * Runs the listener at once when the checkbox is ticked; otherwise it shows a dialog and
     * defers the listener to the confirm button. binding is dereferenced with !!, so this must
     * only run while the view exists.
     */
    private fun checkAgreementThen(listener: OnAgreementListener) {
        if (binding!!.loginAgreementCheck.isChecked) {
            listener.onAgree()
        } else {
            // Drops any earlier dialog first, so repeated taps replace the dialog rather than
            // stack new ones.
            dismissAgreementDialog()
            agreementDialog = TipDialog(requireContext())
                .setDescription(getString(R.string.login_agreement))
                .setConfirmText(getString(com.evlatro.common.R.string.agree))
                .setCancelText(getString(com.evlatro.common.R.string.disagree))
            agreementDialog?.setOnDialogListener(object : BaseDialog.OnDialogListener {
                override fun onCancel() {
                    dismissAgreementDialog()
                }

                override fun onConfirm() {
                    dismissAgreementDialog()
                    // Ticking the box here means later taps skip the dialog and act immediately.
                    binding!!.loginAgreementCheck.isChecked = true
                    listener.onAgree()
                }
            })?.show()
        }
    }

    /**
     * Clearing the listener before nulling the field detaches the callbacks that capture this
     * fragment and the pending action.
     */
    private fun dismissAgreementDialog() {
        agreementDialog?.dismiss()
        agreementDialog?.setOnDialogListener(null)
        agreementDialog = null
    }

    /**
     * Styles two phrases of the agreement sentence as coloured, non-underlined links that open a
     * web page. Each phrase is found with indexOf on the resource text. If a phrase does not
     * appear verbatim in login_agreement, it stays plain text, and only its first occurrence is
     * linked.
     */
    private fun setupAgreementText(textView: TextView) {
        val fullText = getString(R.string.login_agreement)
        val spannableString = SpannableStringBuilder(fullText)

        val linkColor = Color.parseColor("#48EFEF")

        // 用户协议高亮处理
        val userAgreementText = getString(R.string.user_agreement)
        val userAgreementIndex = fullText.indexOf(userAgreementText)
        if (userAgreementIndex != -1) {
            // End is exclusive: a phrase starting at index 10 with 14 characters gets spans over
            // [10, 24).
            val endIndex = userAgreementIndex + userAgreementText.length
            spannableString.setSpan(
                ForegroundColorSpan(linkColor),
                userAgreementIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openWebPage(
                        getString(R.string.user_agreement),
                        "https://www.gamestudio.example/party/20240424172812.htm"
                    )
                }

                // Overrides the default ClickableSpan drawing so the link shows only its colour,
                // with no underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, userAgreementIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        // 隐私政策高亮处理
        val privacyPolicyText = getString(R.string.privacy_policy)
        val privacyPolicyIndex = fullText.indexOf(privacyPolicyText)
        if (privacyPolicyIndex != -1) {
            val endIndex = privacyPolicyIndex + privacyPolicyText.length
            spannableString.setSpan(
                ForegroundColorSpan(linkColor),
                privacyPolicyIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openWebPage(
                        getString(R.string.privacy_policy),
                        "https://www.gamestudio.example/party/20240424172812.htm"
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, privacyPolicyIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        textView.text = spannableString
        // LinkMovementMethod is what lets the ClickableSpans receive taps; the transparent
        // highlight hides the pressed background.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setHighlightColor(Color.TRANSPARENT)
    }

    private fun startThirdPartyLogin(loginType: LoginType) {
        // Tracking code for the login type: Google is 1 and Facebook is 2, while loginAsGuest uses
        // 5.
        val loginTypeInt = when (loginType) {
            LoginType.FACEBOOK -> 2
            LoginType.GOOGLE -> 1
        }
        reportLoginStart(loginTypeInt)
        
        // The loading dialog stays up until onFail or handleLoginResponse dismisses it.
        val dialog = SquareLoadingDialog(requireContext(), true)
        dialog.show()

        ThirdLoginManager.instance.login(requireActivity(), loginType, object : ApiCallback<LoginResponseBean> {
            override fun onFail(e: ErrorHandler.ApiException) {
                dialog.dismiss()
                // Google failures show a fixed string resource as a toast, while others show the
                // exception's own message through showError; in both cases the error code is
                // tracked.
                if (loginType == LoginType.GOOGLE) {
                    ToastManager.instance.showToast(getString(R.string.code_google))
                } else {
                    e.showError()
                }
                reportLoginError(loginTypeInt, e.code)
            }

            override fun onSuccess(o: LoginResponseBean?) {
                // Passes this callback along, so a failed account setup goes through the same
                // onFail path: dismiss, message, track.
                handleLoginResponse(o, dialog, loginTypeInt, this)
            }
        })
    }

    /**
     * Runs AccountManager.onLoginSuccess in lifecycleScope, so the work is cancelled when the
     * fragment's lifecycle is destroyed. On failure, result.data carries the ApiException
     * forwarded to callback.onFail; if it is null, nothing is shown or tracked.
     */
    private fun handleLoginResponse(
        bean: LoginResponseBean?,
        progressDialog: SquareLoadingDialog,
        loginTypeInt: Int,
        callback: ApiCallback<LoginResponseBean>
    ) {
        lifecycleScope.launch {
            val result =
                AccountManager.getInstance().onLoginSuccess(bean)
            if (result.isSuccess) {
                reportLoginSuccess(loginTypeInt, AccountManager.getInstance().isNewUser())
                navigateAfterLogin()
                progressDialog.dismiss()
            } else {
                progressDialog.dismiss()
                result.data?.let { callback.onFail(it) }
            }
        }
    }


    /**
     * Registers a GUEST account through AccountServerHelper, then feeds the returned bean to the
     * same onLoginSuccess step that third-party login uses. If registration fails, it toasts the
     * server msg, tracks its code and returns before onLoginSuccess is called.
     */
    private fun loginAsGuest() {
        lifecycleScope.launch {
            val loginTypeInt = 5
            reportLoginStart(loginTypeInt)
            
            val dialog = SquareLoadingDialog(requireContext(), true)
            dialog.show()
            val params =
                RegisterParamBean(RegisterType.GUEST, "12345678")
            val registerResult =
                AccountServerHelper.register(params)

            if (!registerResult.isSuccess) {
                dialog.dismiss()
                ToastManager.instance.showToast(registerResult.msg)
                reportLoginError(loginTypeInt, registerResult.code)
                return@launch
            }

            val loginResult =
                AccountManager.getInstance().onLoginSuccess(registerResult.data)

            if (loginResult.isSuccess) {
                reportLoginSuccess(loginTypeInt, AccountManager.getInstance().isNewUser())
                navigateAfterLogin()
                dialog.dismiss()
            } else {
                dialog.dismiss()
                loginResult.data?.showError()
                reportLoginError(loginTypeInt, loginResult.code)
            }
        }
    }

    /**
     * Chooses where to go after a successful login. A complete profile posts MessageEvent(2000) on
     * EventBus. Otherwise, when AppConfig.isAnalyticsEnabled is true, it goes to nav_role; when it
     * is false, it creates a role here.
     */
    private fun navigateAfterLogin() {
        if (UserAccountStore.getInstance().hasCompleteProfile()) {
            EventBus.getDefault().post(MessageEvent(2000))
        } else {
            if (AppConfig.isAnalyticsEnabled) {
                val navController = findNavController()
                // popBackStack(nav_role, false) returns false when nav_role is not on the stack,
                // and only then is a new nav_role entry pushed, so the role screen is not stacked
                // twice.
                if (!navController.popBackStack(R.id.nav_role, false)) {
                    navController.navigate(R.id.nav_role)
                }
            } else {
                // Create a default role with a generated name
                lifecycleScope.launch {
                    // Name generation and the role-config fetch run concurrently, and both are
                    // awaited before either result is checked.
                    val randomNameDeferred = async {
                        RandomNameGenerator.instance.generate()
                    }

                    val roleConfigDeferred = async {
                        AccountServerHelper.fetchRoleConfig()
                    }

                    val randomName = randomNameDeferred.await()
                    val roleConfig = roleConfigDeferred.await()

                    // A blank name or a null or empty config stops here with the message for -1,
                    // and no role is created.
                    if (randomName.isBlank() || roleConfig.isNullOrEmpty()) {
                        ToastManager.instance.showToast(
                            ErrorMessageFormatter.instance.getErrorMessage(-1)
                        )
                        return@launch
                    }

                    // createRole and updateRoleInfo receive the same zeros and name, so the local
                    // account matches what was sent. updateRoleInfo and the 2000 event happen only
                    // when the server call succeeds.
                    val result = AccountServerHelper
                        .createRole(0, 0, randomName)
                    if (result.isSuccess) {
                        AccountManager.getInstance()
                            .updateRoleInfo(0, 0, randomName)
                        EventBus.getDefault().post(MessageEvent(2000))
                    } else {
                        ToastManager.instance.showToast(
                            ErrorMessageFormatter.instance.getErrorMessage(-1)
                        )
                    }
                }
            }
        }
    }

    private fun openWebPage(title: String, url: String) {
        // The bundle carries the title under "id" and the address under "url" for the nav_web
        // destination.
        val bundle = Bundle().apply {
            putString("id", title)
            putString("url", url)
        }
        findNavController().navigate(R.id.nav_web, bundle)
    }

    /**
     * Start, end and error events all use id 10000 and the name "Login", with the login type
     * passed as a string.
     */
    private fun reportLoginStart(type: Int) {
        EventTracker.getInstance().trackStart(10000, "Login", null, type.toString())
    }

    private fun reportLoginSuccess(type: Int, isNewUser: Boolean) {
        // A new user is reported as "1" and a returning user as "2".
        EventTracker.getInstance().trackEnd(10000, "Login", type.toString(), if (isNewUser) "1" else "2")
    }

    private fun reportLoginError(type: Int, code: Int) {
        // JSONObject.put can throw JSONException; any exception here is swallowed, so a tracking
        // failure never escapes into the login flow.
        try {
            val errorInfo = org.json.JSONObject().put("error_code", code)
            EventTracker.getInstance().trackError(10000, "Login", type.toString(), null, errorInfo)
        } catch (e: Exception) {
            // Ignore
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs a view event under id 10000 each time the screen resumes.
        EventTracker.getInstance().trackView(10000)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes any open agreement dialog together with the view, since its confirm handler
        // dereferences binding with !!.
        dismissAgreementDialog()
    }
}
