/*
 * Binds the base_activity layout: it inflates a view tree, or takes an existing one, and looks up
 * two required child views by id, exposing them as final fields. The one-argument inflate
 * delegates to the three-argument form, which always ends in bind, so every instance comes out of
 * bind's checks. The private constructor only stores what bind found.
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

public final class BaseActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View padBlankView;

  @NonNull
  public final FrameLayout padContentView;

  private BaseActivityBinding(@NonNull LinearLayout rootView, @NonNull View padBlankView,
      @NonNull FrameLayout padContentView) {
    this.rootView = rootView;
    this.padBlankView = padBlankView;
    this.padContentView = padContentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets a given parent supply layout params while leaving
    // attachment to the next step, so the root is added to the parent at most once.
    View root = inflater.inflate(R.layout.base_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseActivityBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id of the first missing
    // view, which the message below names. The views are checked in field order, blank view first.
    int id;
    missingId: {
      id = R.id.pad_blank_view;
      View padBlankView = ViewBindings.findChildViewById(rootView, id);
      if (padBlankView == null) {
        break missingId;
      }

      id = R.id.pad_content_view;
      FrameLayout padContentView = ViewBindings.findChildViewById(rootView, id);
      if (padContentView == null) {
        break missingId;
      }

      return new BaseActivityBinding((LinearLayout) rootView, padBlankView, padContentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
