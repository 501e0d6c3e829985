/*
 * Shows a focusable debug popup that prints the account uin, a version tag and the current map id,
 * and forwards its four buttons to an OnDebugListener. When the built-in map id differs from the
 * current one, that id appears as a tappable span. Tapping it copies the id to the clipboard and
 * remembers it in savedMapId. The map button then sends the number typed into the map field or,
 * failing that, the remembered id.
 */
package com.evlatro.socialmimi.debug.view

import app.account.UserAccountStore
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evlatro.common.base.BasePopupWindow
import com.evlatro.common.util.ResourceHelper
import com.evlatro.common.util.ScreenHelper
import com.evlatro.common.view.toast.ToastManager
import databinding.DebugWindowBinding

class DebugWindow(context: Context, private val mapId: Long) : BasePopupWindow(context) {

    private val binding = DebugWindowBinding.inflate(LayoutInflater.from(context))
    /**
     * Clicks are ignored while this is null, because each handler returns early.
     */
    var listener: OnDebugListener? = null
    /**
     * Set only after the built-in map id has been copied to the clipboard successfully, so it
     * stays null until then.
     */
    private var savedMapId: Long? = null
    init {
        contentView = binding.root
        // debug info
        binding.debugInfo.bindDebugInfo()
        // callback
        binding.debugShopBtn.setOnClickListener(::onShopClick)
        binding.debugCloseBtn.setOnClickListener(::onCloseClick)
        binding.debugMapBtn.setOnClickListener(::onMapClick)
        binding.debugLogoutBtn.setOnClickListener(::onLogoutClick)
        // window settings
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Multiplying before dividing stops integer math from truncating 28/100 to zero. On a 1080
        // px wide screen the width is 30240/100 = 302 px.
        width = (ScreenHelper.getScreenWidth() * 28 / 100)
        height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    private fun onShopClick(view: View) {
        val l = listener ?: return
        l.onShop()
    }

    private fun onCloseClick(view: View) {
        val l = listener ?: return
        l.onClose()
    }

    private fun onMapClick(view: View) {
        val l = listener ?: return
        // Text that does not parse as a Long, including empty text, falls back to savedMapId, so
        // onMap may receive null.
        l.onMap(binding.debugMapDes.text.toString().toLongOrNull() ?: savedMapId)
    }

    private fun onLogoutClick(view: View) {
        val l = listener ?: return
        l.onLogout()
    }

    private fun setSavedMapId(id: Long?) {
        savedMapId = id
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setListener(onDebugListener: OnDebugListener) : DebugWindow {
        listener = onDebugListener
        return this
    }

    private fun TextView.bindDebugInfo() {
        val savingMapId = 65989183230452L
        val builder = SpannableStringBuilder()
        builder.append("uin: ${UserAccountStore.getInstance().getUinString()}")
        builder.append("\nver: 0.0.7_1.10.1_04011750")
        builder.append("\nmap: ${mapId}")
        if (savingMapId != mapId) {
            builder.append("\n      -- ")
            // The span bounds cover only the appended id digits, not the indent before them.
            val des = builder.length
            builder.append("${savingMapId}")
            val desEnd = builder.length
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (ResourceHelper.setClipboardContent("${savingMapId}").isSuccess) {
                        setSavedMapId(savingMapId)
                        ToastManager.instance.showToast("复制成功~")
                    }
                }
            }, des, desEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#FF69B4")), des, desEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        text = builder
        // LinkMovementMethod is what routes taps to the ClickableSpan. The transparent highlight
        // hides the selection tint after a tap.
        movementMethod = LinkMovementMethod.getInstance()
        setHighlightColor(Color.TRANSPARENT)
    }

    interface OnDebugListener {
        fun onShop()
        fun onClose()
        fun onLogout()
        fun onMap(mapId: Long?)
    }
}
