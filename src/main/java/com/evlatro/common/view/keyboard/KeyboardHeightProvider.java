package com.evlatro.common.view.keyboard;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * An invisible popup, zero width and full height, whose visible frame shrinks when the keyboard
 * opens. The difference from the activity content height is the keyboard height.
 */
public class KeyboardHeightProvider extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

  /** The view that is used to calculate the keyboard height */
  public View contentView;
  public View contentFrame;
  public Activity activity;
  public KeyboardHeightObserver heightObserver;
  /** The keyboard height */
  public int keyboardHeight;
  public int portraitKeyboardHeight;
  public int landscapeKeyboardHeight;

  public KeyboardHeightProvider(Activity activity) {
    super(activity);

    this.activity = activity;
    // The keyboard height popup window should have no background and should be kept invisible.
    contentFrame = new FrameLayout(activity);
    contentFrame.setBackgroundColor(Color.TRANSPARENT);
    setContentView(contentFrame);
    // ADJUST_RESIZE makes the popup's frame shrink with the keyboard; without it the visible frame
    // would not change.
    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    // get the top view of the activity
    contentView = activity.findViewById(android.R.id.content);
    // zero width keeps the popup invisible
    setWidth(0);
    // set keyboard height popup window height to be screen height
    setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    // start to observe keyboard height change
    contentFrame.getViewTreeObserver().addOnGlobalLayoutListener(this);
  }

  public final int getOrientation(){
    return activity.getResources().getConfiguration().orientation;
  }

  public final void updateKeyboardHeight() {
    Rect rect = new Rect();
    contentFrame.getWindowVisibleDisplayFrame(rect);
    if (rect.bottom <= 0) {
      // no visible frame to measure yet
      return;
    }
    int orientation = getOrientation();
    // Example: window height 2000 and visible bottom 1200 give 800. The root view keeps the
    // window's height when the activity resizes its content for the keyboard.
    int kbHeight = contentView.getRootView().getHeight() - rect.bottom;
    // Only changes notify; repeated layouts with the same height are ignored.
    if (keyboardHeight != kbHeight) {
      keyboardHeight = kbHeight;

      // Heights up to 200 px are reported as closed (0), so small gaps between content and visible
      // frame do not count as a keyboard.
      if (kbHeight <= 200) {
        // 0 - Keyboard closed.
        notifyKeyboardHeightChanged(0, orientation);
      } else {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
          // The last open height is kept separately per orientation.
          portraitKeyboardHeight = kbHeight;
        } else {
          landscapeKeyboardHeight = kbHeight;
        }
        // >=1 opened.
        notifyKeyboardHeightChanged(kbHeight, orientation);
      }
    }
  }

  public final void notifyKeyboardHeightChanged(int height, int orientation) {
    if (heightObserver != null) {
      heightObserver.onKeyboardHeightChanged(height, orientation);
    }
  }

  /**
   * The listener and observer are cleared before dismiss, so no callback follows close.
   */
  public void close() {
    if (contentFrame != null) {
      contentFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
    heightObserver = null;
    this.dismiss();
  }

  @Override
  public void onGlobalLayout() {
    if (contentFrame != null) {
      updateKeyboardHeight();
    }
  }

  public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
    this.heightObserver = observer;
  }

  public void start() {
    if (!isShowing()) {
      // showAtLocation needs an attached window; before that start does nothing and must be called
      // again later.
      if (contentView.getWindowToken() != null) {
        setBackgroundDrawable(new ColorDrawable(0));
        showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
      }
    }
  }
}
