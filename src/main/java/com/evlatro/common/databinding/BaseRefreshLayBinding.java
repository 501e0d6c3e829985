/*
 * Binds the base_refresh_lay layout: a RelativeLayout root containing an ExSmartRefreshLayout, a
 * RecyclerView, a header FrameLayout, a bottom FrameLayout and a ViewStub at the top. inflate
 * produces the view tree and passes it to bind. bind checks the five ids in alphabetical order of
 * their fields and throws for the first one absent. A layout edit that drops or renames any of
 * them therefore makes every inflate and bind call throw.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.R;
import com.evlatro.common.view.ExSmartRefreshLayout;

public final class BaseRefreshLayBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout baseRefreshFloatBottom;

  /**
   * This field keeps referring to the ViewStub itself. After inflation the stub leaves the
   * hierarchy, and the content it creates is reachable only through the view its inflate call
   * returns.
   */
  @NonNull
  public final ViewStub baseRefreshFloatTop;

  @NonNull
  public final FrameLayout baseRefreshHeader;

  @NonNull
  public final RecyclerView baseRefreshRecycler;

  @NonNull
  public final ExSmartRefreshLayout baseRefreshSwipe;

  private BaseRefreshLayBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout baseRefreshFloatBottom, @NonNull ViewStub baseRefreshFloatTop,
      @NonNull FrameLayout baseRefreshHeader, @NonNull RecyclerView baseRefreshRecycler,
      @NonNull ExSmartRefreshLayout baseRefreshSwipe) {
    this.rootView = rootView;
    this.baseRefreshFloatBottom = baseRefreshFloatBottom;
    this.baseRefreshFloatTop = baseRefreshFloatTop;
    this.baseRefreshHeader = baseRefreshHeader;
    this.baseRefreshRecycler = baseRefreshRecycler;
    this.baseRefreshSwipe = baseRefreshSwipe;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseRefreshLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseRefreshLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent and attachToParent false, the inflater still sets the root's layout
    // params from that parent. Adding the root below then keeps one path for both the attached and
    // the detached case.
    View root = inflater.inflate(R.layout.base_refresh_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseRefreshLayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.base_refresh_float_bottom;
      FrameLayout baseRefreshFloatBottom = ViewBindings.findChildViewById(rootView, id);
      if (baseRefreshFloatBottom == null) {
        break missingId;
      }

      id = R.id.base_refresh_float_top;
      ViewStub baseRefreshFloatTop = ViewBindings.findChildViewById(rootView, id);
      if (baseRefreshFloatTop == null) {
        break missingId;
      }

      id = R.id.base_refresh_header;
      FrameLayout baseRefreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (baseRefreshHeader == null) {
        break missingId;
      }

      id = R.id.base_refresh_recycler;
      RecyclerView baseRefreshRecycler = ViewBindings.findChildViewById(rootView, id);
      if (baseRefreshRecycler == null) {
        break missingId;
      }

      id = R.id.base_refresh_swipe;
      ExSmartRefreshLayout baseRefreshSwipe = ViewBindings.findChildViewById(rootView, id);
      if (baseRefreshSwipe == null) {
        break missingId;
      }

      // The root cast expects a RelativeLayout. A view of another type passed to bind can pass
      // every id check and then fail here with ClassCastException.
      return new BaseRefreshLayBinding((RelativeLayout) rootView, baseRefreshFloatBottom,
          baseRefreshFloatTop, baseRefreshHeader, baseRefreshRecycler, baseRefreshSwipe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
