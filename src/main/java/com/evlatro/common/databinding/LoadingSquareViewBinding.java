/*
 * Binds loading_square_view: a FrameLayout root holding one ImageView with the ID loading. Both
 * inflate overloads inflate the layout and pass the root to bind. bind looks up that image and
 * builds the binding only if it is found; otherwise it throws with the ID's name.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evlatro.common.R;

public final class LoadingSquareViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView loading;

  private LoadingSquareViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView loading) {
    this.rootView = rootView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root detached.
   */
  @NonNull
  public static LoadingSquareViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent supplies layout params during inflation. The root is added with addView only
   * when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static LoadingSquareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_square_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingSquareViewBinding bind(@NonNull View rootView) {
    // With a single lookup, a break can only mean the loading image was not found, so id names it
    // in the message.
    int id;
    missingId: {
      id = R.id.loading;
      ImageView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after the image is found; another root type throws
      // ClassCastException here.
      return new LoadingSquareViewBinding((FrameLayout) rootView, loading);
    }
    // getResourceName gives the package:id/name form of the missing ID for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
