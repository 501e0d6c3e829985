/*
 * Binds load_pull_refresh_view: a FrameLayout root holding a description text and a Lottie
 * animation. Both inflate overloads inflate the layout and pass its root to bind. bind finds the
 * two children by ID and builds the binding only when both exist; otherwise it throws naming the
 * missing one.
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
import com.airbnb.lottie.LottieAnimationView;
import com.evlatro.common.R;

public final class LoadPullRefreshViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView baseRefreshPullDes;

  @NonNull
  public final LottieAnimationView baseRefreshPullLottie;

  private LoadPullRefreshViewBinding(@NonNull FrameLayout rootView, @NonNull TextView baseRefreshPullDes, @NonNull LottieAnimationView baseRefreshPullLottie) {
    this.rootView = rootView;
    this.baseRefreshPullDes = baseRefreshPullDes;
    this.baseRefreshPullLottie = baseRefreshPullLottie;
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
  public static LoadPullRefreshViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent only lends layout params during inflation. attachToParent then adds the root
   * with addView, so true requires a non-null parent.
   */
  @NonNull
  public static LoadPullRefreshViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.load_pull_refresh_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadPullRefreshViewBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the view that was missing. The
    // description is checked first, so if both are absent the message names base_refresh_pull_des.
    int id;
    missingId: {
      id = R.id.base_refresh_pull_des;
      TextView baseRefreshPullDes = ViewBindings.findChildViewById(rootView, id);
      if (baseRefreshPullDes == null) {
        break missingId;
      }

      id = R.id.base_refresh_pull_lottie;
      LottieAnimationView baseRefreshPullLottie = ViewBindings.findChildViewById(rootView, id);
      if (baseRefreshPullLottie == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after both lookups pass; a root of another type throws
      // ClassCastException here.
      return new LoadPullRefreshViewBinding((FrameLayout) rootView, baseRefreshPullDes, baseRefreshPullLottie);
    }
    // getResourceName gives the readable package:id/name form of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
