/*
 * Binds the ten required children of tip_lay under a FrameLayout root. The content area, a
 * ConstraintLayout, is itself one of the bound children. Either inflate overload builds the layout
 * and passes its root to bind. bind looks up each id in a fixed order, throws with the name of the
 * first one it cannot find, and otherwise casts the root and builds the holder. All fields are
 * final and assigned only in the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.view.StrokeTextView;
import com.evlatro.socialmimi.R;

public final class TipLayBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so tip_lay's top element must be one.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final StrokeTextView cancelBtn;

  @NonNull
  public final FrameLayout cancelBtnGroup;

  @NonNull
  public final ImageView close;

  @NonNull
  public final StrokeTextView confirmBtn;

  @NonNull
  public final FrameLayout confirmBtnGroup;

  /**
   * A bound child, separate from rootView; it is searched for like any other view, so the layout
   * must give it the content_view id.
   */
  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final StrokeTextView description;

  /**
   * The two Guidelines must be present in the layout, or bind throws as for any other missing
   * view.
   */
  @NonNull
  public final Guideline tipDesBottom;

  @NonNull
  public final Guideline tipDesTop;

  @NonNull
  public final StrokeTextView title;

  /**
   * Private; bind has already checked that each argument is non-null.
   */
  private TipLayBinding(@NonNull FrameLayout rootView, @NonNull StrokeTextView cancelBtn,
      @NonNull FrameLayout cancelBtnGroup, @NonNull ImageView close,
      @NonNull StrokeTextView confirmBtn, @NonNull FrameLayout confirmBtnGroup,
      @NonNull ConstraintLayout contentView, @NonNull StrokeTextView description,
      @NonNull Guideline tipDesBottom, @NonNull Guideline tipDesTop, @NonNull StrokeTextView title) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.cancelBtnGroup = cancelBtnGroup;
    this.close = close;
    this.confirmBtn = confirmBtn;
    this.confirmBtnGroup = confirmBtnGroup;
    this.contentView = contentView;
    this.description = description;
    this.tipDesBottom = tipDesBottom;
    this.tipDesTop = tipDesTop;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TipLayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipLayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; addView below does, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.tip_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipLayBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing child view.
    int id;
    // Lookups run cancel_btn, cancel_btn_group, close, confirm_btn, confirm_btn_group,
    // content_view, description, tip_des_bottom, tip_des_top, title. The first absent id in that
    // order is the one reported.
    missingId: {
      id = R.id.cancel_btn;
      StrokeTextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.cancel_btn_group;
      FrameLayout cancelBtnGroup = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtnGroup == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      StrokeTextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.confirm_btn_group;
      FrameLayout confirmBtnGroup = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtnGroup == null) {
        break missingId;
      }

      id = R.id.content_view;
      // The lookup searches the whole subtree below the root, so a child nested inside
      // content_view is still found.
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.description;
      StrokeTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tip_des_bottom;
      Guideline tipDesBottom = ViewBindings.findChildViewById(rootView, id);
      if (tipDesBottom == null) {
        break missingId;
      }

      id = R.id.tip_des_top;
      Guideline tipDesTop = ViewBindings.findChildViewById(rootView, id);
      if (tipDesTop == null) {
        break missingId;
      }

      id = R.id.title;
      StrokeTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All ten views exist at this point; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new TipLayBinding((FrameLayout) rootView, cancelBtn, cancelBtnGroup, close, confirmBtn,
          confirmBtnGroup, contentView, description, tipDesBottom, tipDesTop, title);
    }
    // Converts the stored id to its package:type/entry name so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
