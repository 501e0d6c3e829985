/*
 * Binds base_tab_view, which is inflated straight into a parent that becomes the binding root.
 * inflate adds the layout's views to that parent and then calls bind on the parent. bind finds the
 * title and the Lottie animation by ID and builds the binding only when both exist.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.evlatro.common.R;

public final class BaseTabViewBinding implements ViewBinding {
  /**
   * This is the parent passed to inflate, not a view from the layout, because the layout's
   * children are added directly into it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView baseCommonTabTitle;

  @NonNull
  public final LottieAnimationView baseCommonTabAnim;

  private BaseTabViewBinding(@NonNull View rootView, @NonNull TextView baseCommonTabTitle, @NonNull LottieAnimationView baseCommonTabAnim) {
    this.rootView = rootView;
    this.baseCommonTabTitle = baseCommonTabTitle;
    this.baseCommonTabAnim = baseCommonTabAnim;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate form because the parent becomes the root. A null parent throws before
   * anything is inflated.
   */
  @NonNull
  public static BaseTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, inflate adds the inflated views to parent.
    inflater.inflate(R.layout.base_tab_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BaseTabViewBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still names the view that was missing. For
    // example, if the title is found but the animation is not, the message reports
    // base_common_tab_anim.
    int id;
    missingId: {
      id = R.id.base_common_tab_title;
      TextView baseCommonTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabTitle == null) {
        break missingId;
      }

      id = R.id.base_common_tab_anim;
      LottieAnimationView baseCommonTabAnim = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabAnim == null) {
        break missingId;
      }

      return new BaseTabViewBinding(rootView, baseCommonTabTitle, baseCommonTabAnim);
    }
    // getResourceName gives the readable package:id/name form of the ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
