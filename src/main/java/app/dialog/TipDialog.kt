/*
 * Shows a modal tip dialog with a title, a description and up to two buttons, sized from the
 * screen height. The constructor inflates the binding, sets it as content and wires up sizing,
 * fonts and click handlers. Callers then chain setDescription, setCancelText and setConfirmText,
 * each of which returns the same dialog. Cancel and confirm clicks notify the listener from
 * getOnDialogListener, when one is set, before dismissing; the close button only dismisses.
 * onCreate widens the window to the full screen width and the system display height, and blocks
 * back-press and outside-touch cancelling.
 */
package app.dialog

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.config.AppConfig
import com.evlatro.common.R
import com.evlatro.common.base.dialog.BaseDialog
import com.evlatro.common.util.ScreenHelper
import databinding.TipLayBinding

class TipDialog(context: Context) : BaseDialog(context, R.style.DialogTheme, true) {

    private val binding = TipLayBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        setupViews()
    }

    private fun setupViews(){
        val contentLayoutParams = binding.contentView.layoutParams as FrameLayout.LayoutParams
        // Content height is 663/1080 of the screen height, and width keeps a 979:663 ratio to that
        // height. For example, a screen height of 1080 gives 663 by 979, and 2160 gives 1326 by
        // 1958; integer division truncates any remainder.
        contentLayoutParams.height = ScreenHelper.getScreenHeight() * 663 / 1080
        contentLayoutParams.width = contentLayoutParams.height * 979 / 663

        val typeface = AppConfig.getOtherFont(context)
        binding.title.typeface = typeface
        binding.description.typeface = typeface
        binding.cancelBtn.typeface = typeface
        binding.confirmBtn.typeface = typeface

        // The title string comes from another module's R class rather than the common R imported
        // above.
        binding.title.text = context.getString(com.evlatro.socialmimi.R.string.tip_dialog_title)
        binding.close.setOnClickListener(this::dismissOnClick)
        binding.cancelBtnGroup.setOnClickListener(this::cancelOnClick)
        binding.confirmBtnGroup.setOnClickListener(this::confirmOnClick)
    }

    private fun dismissOnClick(view: View){
        dismiss()
    }

    private fun cancelOnClick(view: View){
        // The listener runs before dismiss, while the dialog is still showing.
        getOnDialogListener()?.let {
            it.onCancel()
        }
        dismiss()
    }

    private fun confirmOnClick(view: View){
        getOnDialogListener()?.let {
            it.onConfirm()
        }
        dismiss()
    }

    fun setDescription(description: String) : TipDialog {
        binding.description.text = description
        return this
    }

    fun setCancelText(text: String?) : TipDialog {
        // Null, empty or whitespace-only text hides the whole button group, so the dialog can show
        // one button or none.
        if(!text.isNullOrBlank() ){
            binding.cancelBtn.text = text
            binding.cancelBtnGroup.visibility = View.VISIBLE
        }else{
            binding.cancelBtnGroup.visibility = View.GONE
        }
        return this
    }

    fun setConfirmText(text: String?) : TipDialog {
        if(!text.isNullOrBlank() ){
            binding.confirmBtn.text = text
            binding.confirmBtnGroup.visibility = View.VISIBLE
        }else{
            binding.confirmBtnGroup.visibility = View.GONE
        }
        return this
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置窗口大小
        window?.let {
            val params = it.attributes
            // 宽度占满屏幕
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // 高度为屏幕高度
            val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
            // Height comes from the system display metrics, not from the dialog's own context.
            params.height = displayMetrics.heightPixels  // 设置为屏幕高度
            // 应用布局参数
            it.attributes = params
        }
        // With both turned off, only the close, cancel or confirm controls end the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

}
