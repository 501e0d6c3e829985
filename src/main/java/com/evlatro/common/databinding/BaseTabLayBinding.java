/*
 * Binds the base_tab_lay layout, whose root is a SmartRefreshLayout containing an app bar, a
 * collapsing toolbar, a coordinator layout, a toolbar, a tab strip, a ViewPager2, two
 * FrameLayouts, a LinearLayout and six ViewStubs. inflate builds the tree and hands it to bind.
 * bind resolves fifteen ids in field order and throws for the first one missing. The refresh field
 * is the root itself and needs no lookup. All seventeen fields are final and set only through the
 * private constructor, so every binding holds the full set.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.evlatro.common.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class BaseTabLayBinding implements ViewBinding {
  @NonNull
  public final SmartRefreshLayout rootView;

  /**
   * This field and the other ViewStub fields (bgHeader, float, tabHeader, tabLeft, tabRight) point
   * at stubs. Inflating a stub removes it from the tree, so the views it creates must be taken
   * from its inflate return value.
   */
  @NonNull
  public final ViewStub baseCommonBg;

  @NonNull
  public final ViewStub baseCommonBgHeader;

  @NonNull
  public final CollapsingToolbarLayout baseCommonCollapsingToolbar;

  @NonNull
  public final CoordinatorLayout baseCommonContentCoordinator;

  @NonNull
  public final ViewStub baseCommonFloat;

  /**
   * Refers to the same object as rootView, because bind fills both from the root view it was
   * given.
   */
  @NonNull
  public final SmartRefreshLayout baseCommonRefresh;

  @NonNull
  public final AppBarLayout baseCommonTabAppbar;

  @NonNull
  public final ViewStub baseCommonTabHeader;

  @NonNull
  public final ViewStub baseCommonTabLeft;

  @NonNull
  public final ViewStub baseCommonTabRight;

  @NonNull
  public final FrameLayout baseCommonTabRightFloat;

  @NonNull
  public final TabLayout baseCommonTabScrollTabs;

  @NonNull
  public final Toolbar baseCommonTabToolbar;

  @NonNull
  public final FrameLayout baseCommonTabToolbarView;

  @NonNull
  public final ViewPager2 baseCommonTabViewpager;

  @NonNull
  public final LinearLayout baseCommonTabViews;

  /**
   * Argument order matches field order, with rootView first. Many arguments share a type (six
   * ViewStubs, two FrameLayouts), so a swapped pair would still compile and bind the wrong view;
   * the call in bind must keep this order.
   */
  private BaseTabLayBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull ViewStub baseCommonBg, @NonNull ViewStub baseCommonBgHeader,
      @NonNull CollapsingToolbarLayout baseCommonCollapsingToolbar,
      @NonNull CoordinatorLayout baseCommonContentCoordinator, @NonNull ViewStub baseCommonFloat,
      @NonNull SmartRefreshLayout baseCommonRefresh, @NonNull AppBarLayout baseCommonTabAppbar,
      @NonNull ViewStub baseCommonTabHeader, @NonNull ViewStub baseCommonTabLeft,
      @NonNull ViewStub baseCommonTabRight, @NonNull FrameLayout baseCommonTabRightFloat,
      @NonNull TabLayout baseCommonTabScrollTabs, @NonNull Toolbar baseCommonTabToolbar,
      @NonNull FrameLayout baseCommonTabToolbarView, @NonNull ViewPager2 baseCommonTabViewpager,
      @NonNull LinearLayout baseCommonTabViews) {
    this.rootView = rootView;
    this.baseCommonBg = baseCommonBg;
    this.baseCommonBgHeader = baseCommonBgHeader;
    this.baseCommonCollapsingToolbar = baseCommonCollapsingToolbar;
    this.baseCommonContentCoordinator = baseCommonContentCoordinator;
    this.baseCommonFloat = baseCommonFloat;
    this.baseCommonRefresh = baseCommonRefresh;
    this.baseCommonTabAppbar = baseCommonTabAppbar;
    this.baseCommonTabHeader = baseCommonTabHeader;
    this.baseCommonTabLeft = baseCommonTabLeft;
    this.baseCommonTabRight = baseCommonTabRight;
    this.baseCommonTabRightFloat = baseCommonTabRightFloat;
    this.baseCommonTabScrollTabs = baseCommonTabScrollTabs;
    this.baseCommonTabToolbar = baseCommonTabToolbar;
    this.baseCommonTabToolbarView = baseCommonTabToolbarView;
    this.baseCommonTabViewpager = baseCommonTabViewpager;
    this.baseCommonTabViews = baseCommonTabViews;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseTabLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseTabLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root. It is added below only when attachToParent is true,
    // so a parent given with false only contributes layout params.
    View root = inflater.inflate(R.layout.base_tab_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseTabLayBinding bind(@NonNull View rootView) {
    // As in the other bindings, id names the lookup in progress. For example, if every view up to
    // base_common_float exists but base_common_tab_appbar does not, the block breaks with id set
    // to base_common_tab_appbar and the message reports that name.
    int id;
    missingId: {
      id = R.id.base_common_bg;
      ViewStub baseCommonBg = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonBg == null) {
        break missingId;
      }

      id = R.id.base_common_bg_header;
      ViewStub baseCommonBgHeader = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonBgHeader == null) {
        break missingId;
      }

      id = R.id.base_common_collapsing_toolbar;
      // findChildViewById infers its return type from this variable. A layout view with this id
      // but a different class therefore fails at this assignment with ClassCastException.
      CollapsingToolbarLayout baseCommonCollapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.base_common_content_coordinator;
      CoordinatorLayout baseCommonContentCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonContentCoordinator == null) {
        break missingId;
      }

      id = R.id.base_common_float;
      ViewStub baseCommonFloat = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonFloat == null) {
        break missingId;
      }

      // The root layout is itself the refresh container.
      SmartRefreshLayout baseCommonRefresh = (SmartRefreshLayout) rootView;

      // id is not reassigned for the root cast above. A root that is not a SmartRefreshLayout
      // therefore fails there with ClassCastException before any later id is checked, not with the
      // missing-view message.
      id = R.id.base_common_tab_appbar;
      AppBarLayout baseCommonTabAppbar = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabAppbar == null) {
        break missingId;
      }

      id = R.id.base_common_tab_header;
      ViewStub baseCommonTabHeader = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabHeader == null) {
        break missingId;
      }

      id = R.id.base_common_tab_left;
      ViewStub baseCommonTabLeft = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabLeft == null) {
        break missingId;
      }

      id = R.id.base_common_tab_right;
      ViewStub baseCommonTabRight = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabRight == null) {
        break missingId;
      }

      id = R.id.base_common_tab_right_float;
      FrameLayout baseCommonTabRightFloat = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabRightFloat == null) {
        break missingId;
      }

      id = R.id.base_common_tab_scroll_tabs;
      TabLayout baseCommonTabScrollTabs = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabScrollTabs == null) {
        break missingId;
      }

      id = R.id.base_common_tab_toolbar;
      Toolbar baseCommonTabToolbar = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabToolbar == null) {
        break missingId;
      }

      id = R.id.base_common_tab_toolbar_view;
      FrameLayout baseCommonTabToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabToolbarView == null) {
        break missingId;
      }

      id = R.id.base_common_tab_viewpager;
      ViewPager2 baseCommonTabViewpager = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabViewpager == null) {
        break missingId;
      }

      id = R.id.base_common_tab_views;
      LinearLayout baseCommonTabViews = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabViews == null) {
        break missingId;
      }

      // The root is cast again here for the rootView argument. It is the same object already
      // assigned to baseCommonRefresh.
      return new BaseTabLayBinding((SmartRefreshLayout) rootView, baseCommonBg, baseCommonBgHeader,
          baseCommonCollapsingToolbar, baseCommonContentCoordinator, baseCommonFloat,
          baseCommonRefresh, baseCommonTabAppbar, baseCommonTabHeader, baseCommonTabLeft,
          baseCommonTabRight, baseCommonTabRightFloat, baseCommonTabScrollTabs,
          baseCommonTabToolbar, baseCommonTabToolbarView, baseCommonTabViewpager,
          baseCommonTabViews);
    }
    // getResourceName turns the int id back into its full resource name, in the form
    // package:type/entry, so the exception text names the layout id that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
