/*
 * Holds typed references to the views of the network_tip_view layout: a FrameLayout root with one
 * TextView, networkTipViewName. Both inflate overloads inflate that layout and pass its root to
 * bind, which finds the child by ID and builds the binding; bind also works on a root inflated
 * elsewhere.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.R;

public final class NetworkTipViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView networkTipViewName;

  private NetworkTipViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView networkTipViewName) {
    this.rootView = rootView;
    this.networkTipViewName = networkTipViewName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkTipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkTipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters; when
    // attachToParent is true the root is added by hand on the next lines.
    View root = inflater.inflate(R.layout.network_tip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkTipViewBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still names the view that was not found,
    // and the exception message uses it.
    int id;
    missingId: {
      id = R.id.network_tip_view_name;
      TextView networkTipViewName = ViewBindings.findChildViewById(rootView, id);
      if (networkTipViewName == null) {
        break missingId;
      }

      // rootView must itself be the FrameLayout, or this cast throws ClassCastException rather
      // than the missing-view exception.
      return new NetworkTipViewBinding((FrameLayout) rootView, networkTipViewName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
