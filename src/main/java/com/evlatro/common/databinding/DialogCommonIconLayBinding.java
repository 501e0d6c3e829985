/*
 * Binds dialog_common_icon_lay: an icon, title and description, cancel, confirm and close
 * controls, and a LinearLayout container, all under a ConstraintLayout root. Both inflate
 * overloads inflate the layout and then call bind. bind resolves the seven children by ID in a
 * fixed order and returns a binding only if every one is found; otherwise it throws with the name
 * of the first one missing.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evlatro.common.R;

public final class DialogCommonIconLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * cancelBtn and confirmBtn below are TextViews, not Buttons, so any click handling is set on
   * plain text views.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final LinearLayout container;

  private DialogCommonIconLayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView description, @NonNull TextView cancelBtn, @NonNull TextView confirmBtn, @NonNull ImageView closeBtn, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.description = description;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.closeBtn = closeBtn;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached.
   */
  @NonNull
  public static DialogCommonIconLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent only supplies layout params during inflation. attachToParent then adds the
   * root with addView, so passing true with a null parent cannot work.
   */
  @NonNull
  public static DialogCommonIconLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_common_icon_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonIconLayBinding bind(@NonNull View rootView) {
    // The label block lets any failed lookup jump to the shared error path. id always holds the ID
    // currently being checked, so the message names the right view.
    int id;
    missingId: {
      // The lookup order is icon, title, description, cancelBtn, confirmBtn, closeBtn, container.
      // The first null stops the rest. For example, a layout without closeBtn reports closeBtn
      // even if container is also missing.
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

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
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

      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      // container is typed LinearLayout, so a view with this ID of another type would not fit this
      // field.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all seven children are found, so a wrong
      // root type surfaces as ClassCastException rather than as a missing-view error.
      return new DialogCommonIconLayBinding((ConstraintLayout) rootView, icon, title, description, cancelBtn, confirmBtn, closeBtn, container);
    }
    // getResourceName turns the numeric ID back into its package:id/name form for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
