/*
 * Tracks soft keyboard visibility for an activity and shows or hides the keyboard for an EditText,
 * a WebView or a whole activity. registerKeyboardListener builds a layout listener on the
 * activity's content view and keeps it in a map keyed by the activity. On each layout pass that
 * listener calls checkKeyboardState, which compares the visible frame with the root view height.
 * It reports changes through OnKeyboardListener. unregisterKeyboardListener is the only call that
 * detaches the listener and removes the activity's map entry.
 */
package com.evlatro.common.view.keyboard

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import kotlin.jvm.internal.Ref

/**
 * 键盘辅助类
 */
object KeyboardHelper {
    
    // 存储Activity与监听器的映射，用于注销
    private val activityListeners = HashMap<Activity, ViewTreeObserver.OnGlobalLayoutListener>()
    
    // 检查键盘状态的方法
    private fun checkKeyboardState(
        contentView: View,
        rect: Rect,
        isKeyboardShown: Ref.BooleanRef,
        listener: OnKeyboardListener
    ) {
        // Reuses the rect created at registration, so no new Rect is allocated on each layout
        // pass.
        contentView.getWindowVisibleDisplayFrame(rect)
        // The root view keeps the window's height when the content is resized for the keyboard.
        val screenHeight = contentView.rootView.height
        // Keyboard height is the window's height minus the visible frame's bottom, e.g. 2000 - 1200
        // = 800 px.
        val keypadHeight = screenHeight - rect.bottom
        
        // Heights of 200 px or less count as hidden, so 800 reports shown and 150 reports hidden.
        if (keypadHeight > 200) { // 键盘弹出
            // The flag makes only a change of state notify, so many layout passes with the
            // keyboard open call showKeyboard once.
            if (!isKeyboardShown.element) {
                isKeyboardShown.element = true
                listener.showKeyboard(keypadHeight)
            }
        } else { // 键盘收起
            // hideKeyboard fires only after a shown state, so the first layout pass with no
            // keyboard reports nothing.
            if (isKeyboardShown.element) {
                isKeyboardShown.element = false
                listener.hideKeyboard()
            }
        }
    }
    
    /**
     * 显示键盘
     */
    fun showKeyboard(editText: EditText) {
        try {
            // The focus and show run later on the view's message queue, and this try only catches
            // exceptions thrown while posting, not ones thrown inside the posted block.
            editText.post {
                focusEditTextAndShowKeyboard(editText)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * 隐藏键盘
     */
    fun hideKeyboard(editText: EditText) {
        try {
            val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Flags of 0 hide the keyboard however it was opened, using the window this EditText
            // belongs to.
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * 注册键盘监听
     */
    fun registerKeyboardListener(activity: Activity, listener: OnKeyboardListener) {
        // Each registration gets its own flag and rect, captured by the lambda, so two activities
        // never share keyboard state.
        val isKeyboardShown = Ref.BooleanRef()
        val rect = Rect()
        val contentView = activity.findViewById<View>(android.R.id.content)
        
        val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            checkKeyboardState(contentView, rect, isKeyboardShown, listener)
        }
        
        contentView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        // The map keeps this exact listener instance so unregister can pass it to
        // removeOnGlobalLayoutListener.
        activityListeners[activity] = globalLayoutListener
    }
    
    /**
     * 注销键盘监听
     */
    fun unregisterKeyboardListener(activity: Activity) {
        val listener = activityListeners[activity]
        // With no registered listener, only the map removal runs, which changes nothing.
        if (listener != null) {
            val contentView = activity.findViewById<View>(android.R.id.content)
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
        activityListeners.remove(activity)
    }
    
    /**
     * 显示WebView键盘
     */
    fun showKeyboard(webView: WebView) {
        try {
            webView.post {
                focusWebViewAndShowKeyboard(webView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * 隐藏WebView键盘
     */
    fun hideKeyboard(webView: WebView) {
        try {
            val imm = webView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(webView.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * 隐藏Activity键盘
     */
    fun hideKeyboard(activity: Activity) {
        try {
            // Hides the keyboard shown for any view of the activity's window.
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    private fun focusEditTextAndShowKeyboard(editText: EditText) {
        // showSoftInput acts on the focused view, so focus is requested first.
        editText.requestFocus()
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // showSoftInput leaves a keyboard that is already showing open.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
    
    private fun focusWebViewAndShowKeyboard(webView: WebView) {
        webView.requestFocus()
        val imm = webView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(webView, InputMethodManager.SHOW_IMPLICIT)
    }
    
    /**
     * Callbacks come from the layout listener on state changes only, and height is always above
     * 200 px.
     */
    interface OnKeyboardListener {
        fun showKeyboard(height: Int)
        fun hideKeyboard()
    }
}
