/*
 * Holds typed references to the views of the view_rich_editor_image layout: a RelativeLayout root
 * holding a RoundedImageView named image, an ImageView named ivVideoIcon and a TextView named
 * tvGifOrLongImageMark. Each inflate overload inflates the layout and passes the root to bind,
 * which finds the three children by ID and builds the binding, or throws if any one is absent.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evlatro.common.R;

public final class ViewRichEditorImageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView image;

  @NonNull
  public final ImageView ivVideoIcon;

  @NonNull
  public final TextView tvGifOrLongImageMark;

  private ViewRichEditorImageBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView image, @NonNull ImageView ivVideoIcon,
      @NonNull TextView tvGifOrLongImageMark) {
    this.rootView = rootView;
    this.image = image;
    this.ivVideoIcon = ivVideoIcon;
    this.tvGifOrLongImageMark = tvGifOrLongImageMark;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRichEditorImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRichEditorImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView call below rather than by the inflater, so parent
    // only lends layout parameters here.
    View root = inflater.inflate(R.layout.view_rich_editor_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRichEditorImageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go image, ivVideoIcon, tvGifOrLongImageMark; id always holds the current one, so the
    // thrown message names the first view not found.
    missingId: {
      id = R.id.image;
      // findChildViewById is generic, so the result is typed as RoundedImageView by this
      // assignment; a view of another class under this ID fails with ClassCastException.
      RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ivVideoIcon;
      ImageView ivVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoIcon == null) {
        break missingId;
      }

      id = R.id.tvGifOrLongImageMark;
      TextView tvGifOrLongImageMark = ViewBindings.findChildViewById(rootView, id);
      if (tvGifOrLongImageMark == null) {
        break missingId;
      }

      return new ViewRichEditorImageBinding((RelativeLayout) rootView, image, ivVideoIcon,
          tvGifOrLongImageMark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
