package com.evlatro.common.view.keyboard;

/**
 * Receives updates from KeyboardHeightProvider, which reports a closed keyboard as 0, never as a
 * small positive height.
 */
public interface KeyboardHeightObserver  {

  /**
   * Called when the keyboard height has changed, 0 means keyboard is closed,
   * >= 1 means keyboard is opened.
   *
   * @param height        The height of the keyboard in pixels
   * @param orientation   The orientation either:
   *                      Configuration.ORIENTATION_PORTRAIT or
   *                      Configuration.ORIENTATION_LANDSCAPE
   */
  void onKeyboardHeightChanged(int height, int orientation);

}
