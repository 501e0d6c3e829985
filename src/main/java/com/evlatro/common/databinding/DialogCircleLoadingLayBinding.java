/*
 * Binds dialog_circle_loading_lay. Its root is a FrameLayout with no ID-bound children, so the
 * binding holds only that root. Both inflate forms end in bind, which casts the view.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.evlatro.common.R;

public final class DialogCircleLoadingLayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private DialogCircleLoadingLayBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from one.
   */
  @NonNull
  public static DialogCircleLoadingLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, only supplies layout params while inflating; the root is added with
   * addView only when attachToParent is true. A true flag therefore needs a non-null parent.
   */
  @NonNull
  public static DialogCircleLoadingLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_circle_loading_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCircleLoadingLayBinding bind(@NonNull View rootView) {
    // A null view throws here, before the cast. Any root that is not a FrameLayout fails the cast
    // with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new DialogCircleLoadingLayBinding((FrameLayout) rootView);
  }
}
