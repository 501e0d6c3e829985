/*
 * Binds dialog_common_lay: an icon, a title, a content text, cancel and confirm texts, a close
 * icon and a divider, under a ConstraintLayout root. Both inflate overloads inflate the layout and
 * then call bind. bind resolves the seven children by ID in declaration order, returning the
 * binding when all are present and throwing with the first missing view's name otherwise.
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

public final class DialogCommonLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final ImageView close;

  /**
   * divider is typed as plain View, so any view class with this ID satisfies the lookup.
   */
  @NonNull
  public final View divider;

  private DialogCommonLayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView content, @NonNull TextView cancelBtn, @NonNull TextView confirmBtn, @NonNull ImageView close, @NonNull View divider) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.content = content;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.close = close;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, leaving the root detached and without parent-made layout params.
   */
  @NonNull
  public static DialogCommonLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, if non-null, shapes the root's layout params during inflation. The root is added to
   * parent only when attachToParent is true, so true needs a non-null parent.
   */
  @NonNull
  public static DialogCommonLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_common_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonLayBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. After a break it holds the first missing child, because
    // the checks stop at the first null.
    int id;
    missingId: {
      // The order is icon, title, content, cancelBtn, confirmBtn, close, divider. For example, if
      // content is missing, the message names content even when later views are missing too.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all seven lookups pass, so a root of another
      // type fails there with ClassCastException.
      return new DialogCommonLayBinding((ConstraintLayout) rootView, icon, title, content, cancelBtn, confirmBtn, close, divider);
    }
    // Resolves the numeric ID to its package:id/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
