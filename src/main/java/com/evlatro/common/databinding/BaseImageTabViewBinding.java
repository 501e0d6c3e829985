/*
 * Binds the base_image_tab_view layout, which is inflated straight into a caller-supplied parent
 * rather than under a root of its own. The parent then serves as the binding's root, and bind
 * finds the Lottie animation view and the ImageView among its children.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.evlatro.common.R;

public final class BaseImageTabViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final LottieAnimationView baseCommonTabAnim;

  @NonNull
  public final ImageView baseCommonTabImage;

  private BaseImageTabViewBinding(@NonNull View rootView,
      @NonNull LottieAnimationView baseCommonTabAnim, @NonNull ImageView baseCommonTabImage) {
    this.rootView = rootView;
    this.baseCommonTabAnim = baseCommonTabAnim;
    this.baseCommonTabImage = baseCommonTabImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseImageTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Unlike the other bindings in this package, there is no overload without a parent, because
    // the layout's views need a container to land in. A null parent fails at once with the message
    // "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. That is why bind receives
    // parent itself and getRoot later returns it.
    inflater.inflate(R.layout.base_image_tab_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BaseImageTabViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.base_common_tab_anim;
      LottieAnimationView baseCommonTabAnim = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabAnim == null) {
        break missingId;
      }

      id = R.id.base_common_tab_image;
      ImageView baseCommonTabImage = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabImage == null) {
        break missingId;
      }

      return new BaseImageTabViewBinding(rootView, baseCommonTabAnim, baseCommonTabImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
