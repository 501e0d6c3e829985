/*
 * Immutable settings for one dialog: an optional icon, a title with a typeface style, a
 * description, up to two buttons and layout flags. Each button carries its own text, colour,
 * background and click listener.
 */
package com.evlatro.common.base.dialog.bean

import android.graphics.Typeface
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

data class DialogConfig(
    @DrawableRes val iconResId: Int? = 0,
    val title: String? = null,
    val titleTypeface: Int = Typeface.BOLD,
    val description: String? = null,
    val leftBtn: ButtonBean? = null,
    val rightBtn: ButtonBean? = null,
    val contentCenter: Boolean = false,//内容是否居中显示
    val isFullScreen: Boolean = false,
    val isShowClose : Boolean = false) {
    data class ButtonBean(
        val content: String,
        @ColorRes val textColor: Int? = null,
        @DrawableRes val resId: Int? = null,// 按钮背景图
        val isCanDismiss: Boolean = true, // 是否可以点击后dismiss
        val listener: View.OnClickListener? = null
    )

    data class TextConfig(
        val textSizeDipValue: Float,
        @ColorRes val textColor: Int,
        val isBold: Boolean = false
    )
}
