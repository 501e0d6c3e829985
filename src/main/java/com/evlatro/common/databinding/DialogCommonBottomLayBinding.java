/*
 * Binds dialog_common_bottom_lay: a list, a title, a subtitle and a close icon under a
 * ConstraintLayout root. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks up each child by ID and builds the binding only when all four are found; otherwise it
 * throws and names the first missing one.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evlatro.common.R;

public final class DialogCommonBottomLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView dialogRecycler;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView dialogSubTitle;

  @NonNull
  public final ImageView dialogClose;

  private DialogCommonBottomLayBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView dialogRecycler, @NonNull TextView dialogTitle, @NonNull TextView dialogSubTitle, @NonNull ImageView dialogClose) {
    this.rootView = rootView;
    this.dialogRecycler = dialogRecycler;
    this.dialogTitle = dialogTitle;
    this.dialogSubTitle = dialogSubTitle;
    this.dialogClose = dialogClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation with no parent, so the root's own layout attributes get no parent-supplied
   * params.
   */
  @NonNull
  public static DialogCommonBottomLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent lends its layout params to the inflated root. The root is added to the parent only
   * when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static DialogCommonBottomLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_common_bottom_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonBottomLayBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so a break leaves it on the view that was not found.
    // The checks run in the order recycler, title, subtitle, close. For example, if the recycler
    // and title are present but the subtitle is missing, the message names dialog_sub_title and
    // the close icon is never looked up.
    int id;
    missingId: {
      id = R.id.dialog_recycler;
      RecyclerView dialogRecycler = ViewBindings.findChildViewById(rootView, id);
      if (dialogRecycler == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dialog_sub_title;
      TextView dialogSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogSubTitle == null) {
        break missingId;
      }

      id = R.id.dialog_close;
      ImageView dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. A root of any other type throws
      // ClassCastException, and it does so only after all four lookups have succeeded.
      return new DialogCommonBottomLayBinding((ConstraintLayout) rootView, dialogRecycler, dialogTitle, dialogSubTitle, dialogClose);
    }
    // getResourceName turns the numeric ID into package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
