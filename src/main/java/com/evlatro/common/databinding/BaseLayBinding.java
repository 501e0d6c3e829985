/*
 * Binds the base_lay layout, a ConstraintLayout root that holds a FrameLayout content area, a
 * BaseLoadingView and three ViewStubs, with the root doubling as the parent field. inflate
 * produces the tree and hands it to bind. bind looks up the five child ids in order and either
 * returns a binding or throws, naming the first id not found. The stub fields keep pointing at the
 * stubs, not at the views those stubs later inflate.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.R;
import com.evlatro.common.view.loading.BaseLoadingView;

public final class BaseLayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Once a ViewStub is inflated it removes itself from its parent, so this field then refers to a
   * detached stub. The inflated view has to be taken from the value that the stub's inflate call
   * returns.
   */
  @NonNull
  public final ViewStub baseCommonBg;

  @NonNull
  public final FrameLayout baseCommonContent;

  @NonNull
  public final ViewStub baseCommonEmpty;

  @NonNull
  public final ViewStub baseCommonError;

  @NonNull
  public final BaseLoadingView baseCommonLoading;

  @NonNull
  public final ConstraintLayout baseCommonParent;

  private BaseLayBinding(@NonNull ConstraintLayout rootView, @NonNull ViewStub baseCommonBg,
      @NonNull FrameLayout baseCommonContent, @NonNull ViewStub baseCommonEmpty,
      @NonNull ViewStub baseCommonError, @NonNull BaseLoadingView baseCommonLoading,
      @NonNull ConstraintLayout baseCommonParent) {
    this.rootView = rootView;
    this.baseCommonBg = baseCommonBg;
    this.baseCommonContent = baseCommonContent;
    this.baseCommonEmpty = baseCommonEmpty;
    this.baseCommonError = baseCommonError;
    this.baseCommonLoading = baseCommonLoading;
    this.baseCommonParent = baseCommonParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached first means a parent given here only supplies layout params, unless
    // attachToParent adds the root below.
    View root = inflater.inflate(R.layout.base_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseLayBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so a break leaves the missing id in place for the message.
    // The lookups run in this order: bg, content, empty, error, loading.
    int id;
    missingId: {
      id = R.id.base_common_bg;
      ViewStub baseCommonBg = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonBg == null) {
        break missingId;
      }

      id = R.id.base_common_content;
      FrameLayout baseCommonContent = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonContent == null) {
        break missingId;
      }

      id = R.id.base_common_empty;
      ViewStub baseCommonEmpty = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonEmpty == null) {
        break missingId;
      }

      id = R.id.base_common_error;
      ViewStub baseCommonError = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonError == null) {
        break missingId;
      }

      id = R.id.base_common_loading;
      BaseLoadingView baseCommonLoading = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonLoading == null) {
        break missingId;
      }

      // The root layout is itself the parent container.
      ConstraintLayout baseCommonParent = (ConstraintLayout) rootView;

      // The rootView and baseCommonParent arguments are the same ConstraintLayout object, so
      // getRoot and baseCommonParent refer to one view.
      return new BaseLayBinding((ConstraintLayout) rootView, baseCommonBg, baseCommonContent,
          baseCommonEmpty, baseCommonError, baseCommonLoading, baseCommonParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
