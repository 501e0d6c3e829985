/*
 * Binds the base_error_view layout: a LinearLayout root with a TextView, an ImageView and a second
 * TextView, all required. inflate creates the view tree and passes it to bind, which checks the
 * three ids in turn and stops at the first one absent. The exception therefore names only that id,
 * even when several are missing.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.R;

public final class BaseErrorViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView baseCommonBtn;

  @NonNull
  public final ImageView baseCommonIv;

  @NonNull
  public final TextView baseCommonTv;

  private BaseErrorViewBinding(@NonNull LinearLayout rootView, @NonNull TextView baseCommonBtn,
      @NonNull ImageView baseCommonIv, @NonNull TextView baseCommonTv) {
    this.rootView = rootView;
    this.baseCommonBtn = baseCommonBtn;
    this.baseCommonIv = baseCommonIv;
    this.baseCommonTv = baseCommonTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseErrorViewBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, and the labeled block exits early on a null result,
    // leaving id set for getResourceName below. For example, if base_common_btn is found but
    // base_common_iv is not, id is base_common_iv when the block breaks.
    int id;
    missingId: {
      id = R.id.base_common_btn;
      // The result type is inferred from this TextView variable, so the layout's view with this id
      // must be a TextView or a subclass, or this assignment throws ClassCastException.
      TextView baseCommonBtn = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonBtn == null) {
        break missingId;
      }

      id = R.id.base_common_iv;
      ImageView baseCommonIv = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonIv == null) {
        break missingId;
      }

      id = R.id.base_common_tv;
      TextView baseCommonTv = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTv == null) {
        break missingId;
      }

      return new BaseErrorViewBinding((LinearLayout) rootView, baseCommonBtn, baseCommonIv,
          baseCommonTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
