/*
 * Binds the base_empty_view layout, whose root is a LinearLayout holding one required TextView.
 * Either inflate overload ends in bind, which looks up that view under the root and either builds
 * the binding or throws, naming the missing id.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.R;

public final class BaseEmptyViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView baseCommonEmptyTv;

  private BaseEmptyViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView baseCommonEmptyTv) {
    this.rootView = rootView;
    this.baseCommonEmptyTv = baseCommonEmptyTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view below lets parent supply the root's layout params,
    // while the root is added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.base_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseEmptyViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.base_common_empty_tv;
      TextView baseCommonEmptyTv = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonEmptyTv == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a LinearLayout. Another root type passes
      // the id check and then fails here with ClassCastException rather than with the missing-view
      // message.
      return new BaseEmptyViewBinding((LinearLayout) rootView, baseCommonEmptyTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
