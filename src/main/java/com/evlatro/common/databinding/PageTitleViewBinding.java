/*
 * Holds typed references to the views of the page_title_view layout: a ConstraintLayout root
 * holding bottomLine, goBack, rightBtn, rightImgBtn, statusBar and title. The inflate overloads
 * inflate the layout and hand its root to bind. bind finds all six children by ID and builds the
 * binding, or throws for the first child it cannot find.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.R;

public final class PageTitleViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView goBack;

  @NonNull
  public final TextView rightBtn;

  @NonNull
  public final ImageView rightImgBtn;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView title;

  private PageTitleViewBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomLine,
      @NonNull ImageView goBack, @NonNull TextView rightBtn, @NonNull ImageView rightImgBtn,
      @NonNull View statusBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.goBack = goBack;
    this.rightBtn = rightBtn;
    this.rightImgBtn = rightImgBtn;
    this.statusBar = statusBar;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout parameters without adding the
    // view; adding happens below only when asked, which is also the only place parent must be
    // non-null.
    View root = inflater.inflate(R.layout.page_title_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageTitleViewBinding bind(@NonNull View rootView) {
    // Lookups run in the order bottomLine, goBack, rightBtn, rightImgBtn, statusBar, title. Each
    // one sets id first, so a break leaves id at the view not found, and only that one is named
    // even if later ones are also absent.
    int id;
    missingId: {
      id = R.id.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.goBack;
      ImageView goBack = ViewBindings.findChildViewById(rootView, id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.rightBtn;
      TextView rightBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.rightImgBtn;
      ImageView rightImgBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightImgBtn == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView must be the ConstraintLayout itself; a root of another type fails this cast with
      // ClassCastException instead of the missing-view message.
      return new PageTitleViewBinding((ConstraintLayout) rootView, bottomLine, goBack, rightBtn,
          rightImgBtn, statusBar, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
