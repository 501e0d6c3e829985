/*
 * Binds the base_fragment_lay layout, a LinearLayout root holding a FrameLayout content area and a
 * PageTitleView, both required. inflate with no parent builds a detached tree, and the
 * three-argument form can also add it to a parent. Both forms feed bind, which either returns a
 * binding holding the root and the two views or throws, naming the first id not found.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.R;
import com.evlatro.common.view.PageTitleView;

public final class BaseFragmentLayBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout baseFragmentContent;

  @NonNull
  public final PageTitleView baseFragmentTitle;

  private BaseFragmentLayBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout baseFragmentContent, @NonNull PageTitleView baseFragmentTitle) {
    this.rootView = rootView;
    this.baseFragmentContent = baseFragmentContent;
    this.baseFragmentTitle = baseFragmentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseFragmentLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseFragmentLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the root here. Attachment happens below with addView, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.base_fragment_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseFragmentLayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.base_fragment_content;
      FrameLayout baseFragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (baseFragmentContent == null) {
        break missingId;
      }

      id = R.id.base_fragment_title;
      // PageTitleView is a project view class, and the layout must declare this id on that type or
      // a subclass for the assignment to succeed.
      PageTitleView baseFragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (baseFragmentTitle == null) {
        break missingId;
      }

      return new BaseFragmentLayBinding((LinearLayout) rootView, baseFragmentContent,
          baseFragmentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
