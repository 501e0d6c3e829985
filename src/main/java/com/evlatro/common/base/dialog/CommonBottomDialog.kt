/*
 * Bottom sheet dialog that holds a RecyclerView with an optional title and subtitle. Window
 * sizing, texts and the layout manager are all applied in onCreate, on first show, from the
 * constructor values, so the titles cannot change later through this class. Callers reach the list
 * through obtainRecyclerView to set an adapter, and read it back with getBaseQuickAdapter.
 */
package com.evlatro.common.base.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evlatro.common.R
import com.evlatro.common.databinding.DialogCommonBottomLayBinding
import com.evlatro.common.util.DeviceManager
import com.evlatro.common.util.ScreenHelper

/**
 * 底部弹出的列表 Dialog.
 */
@Suppress("MemberVisibilityCanBePrivate")
class CommonBottomDialog(
    context: Context,
    private val title: String? = null,
    private val subTitle: String? = null,
    private val isFullScreen: Boolean = false,
    private val height: Int = ScreenHelper.getScreenHeight() * 550 / 812,
    private val row: Int = 1,
) :
    BaseDialog(context, R.style.BottomDialogTheme, false) {

    private val binding: DialogCommonBottomLayBinding =
        DialogCommonBottomLayBinding.inflate(layoutInflater)

    @Suppress("UNCHECKED_CAST")
    fun <T> getBaseQuickAdapter(): BaseQuickAdapter<T, *>? {
        // Returns null when no adapter is set or it is not a BaseQuickAdapter. T is unchecked, so a wrong T
        // fails only when items are used.
        return binding.dialogRecycler.adapter as? BaseQuickAdapter<T, *>
    }

    fun obtainRecyclerView(): RecyclerView {
        return binding.dialogRecycler
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let { window ->
            val attr = window.attributes

            // The default height scales the screen height by 550/812 in integer math, multiplying
            // first: a 1624 px screen gives 1624 * 550 / 812 = 1100 px.
            attr.height = height
            // On pads, unless isFullScreen is set, the sheet is narrowed to the pad page width and
            // anchored bottom-right; otherwise it spans the full width with the Animation style
            // and a white navigation bar.
            if (!isFullScreen && DeviceManager.IS_PAD) {
                attr.width = ScreenHelper.getPadPageWidth()
                attr.gravity = Gravity.RIGHT or Gravity.END or Gravity.BOTTOM
            } else {
                attr.width = ViewGroup.LayoutParams.MATCH_PARENT
                attr.gravity = Gravity.BOTTOM
                window.setWindowAnimations(R.style.Animation)
                window.navigationBarColor = Color.WHITE
            }
            window.attributes = attr
            window.setBackgroundDrawableResource(R.color.transparent)
        }
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // The content view gets the same height as the window, so the list area is bounded by it.
        setContentView(binding.root, ViewGroup.LayoutParams(-1, height))

        binding.dialogTitle.let {
            // A null or blank title or subtitle hides its view instead of showing empty text.
            if (title.isNullOrBlank()) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = title
            }
        }
        binding.dialogSubTitle.let {
            if (subTitle.isNullOrBlank()) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = subTitle
            }
        }

        binding.dialogClose.setOnClickListener {
            dismiss()
        }

        // Set here at first show, so any layout manager assigned earlier through
        // obtainRecyclerView is replaced; a row value of 1 or less gives a vertical list.
        binding.dialogRecycler.layoutManager =
            if (row > 1) GridLayoutManager(context, row)
            else LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    override fun show() {
        // Repeat calls while the dialog is already showing are ignored.
        if (isShowing) return
        super.show()
    }
}
