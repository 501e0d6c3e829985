/*
 * Binds loading_circle_view, whose root is itself an ImageView with no children to look up. Both
 * inflate forms end in bind, which null-checks the view and casts it to ImageView.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.evlatro.common.R;

public final class LoadingCircleViewBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private LoadingCircleViewBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the image view stays detached.
   */
  @NonNull
  public static LoadingCircleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, only supplies layout params while inflating. The view is added to parent
   * only when attachToParent is true, so true needs a non-null parent.
   */
  @NonNull
  public static LoadingCircleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_circle_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingCircleViewBinding bind(@NonNull View rootView) {
    // A null view throws here. Any non-ImageView root fails the cast below with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LoadingCircleViewBinding((ImageView) rootView);
  }
}
