/*
 * Binds the three children of main_lay under a FrameLayout root. Either inflate overload builds
 * the view tree and hands its root to bind. bind checks container_view, debug_btn and splash_img
 * in that order and throws with the first missing id's name. Otherwise it casts the root and
 * returns the holder.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.view.DragFloatActionButton;
import com.evlatro.socialmimi.R;

public final class MainLayBinding implements ViewBinding {
  /**
   * bind casts the supplied root to FrameLayout, so main_lay must have one at its top.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView containerView;

  @NonNull
  public final DragFloatActionButton debugBtn;

  @NonNull
  public final ImageView splashImg;

  private MainLayBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView containerView, @NonNull DragFloatActionButton debugBtn,
      @NonNull ImageView splashImg) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.debugBtn = debugBtn;
    this.splashImg = splashImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainLayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the returned root has no container layout params until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainLayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment is done by addView rather than by the inflater, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.main_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainLayBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing child view.
    int id;
    // The first null lookup exits the block with id still set to that view's id. Views after it
    // are never checked.
    missingId: {
      id = R.id.container_view;
      FragmentContainerView containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.debug_btn;
      DragFloatActionButton debugBtn = ViewBindings.findChildViewById(rootView, id);
      if (debugBtn == null) {
        break missingId;
      }

      id = R.id.splash_img;
      ImageView splashImg = ViewBindings.findChildViewById(rootView, id);
      if (splashImg == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a non-FrameLayout root.
      return new MainLayBinding((FrameLayout) rootView, containerView, debugBtn, splashImg);
    }
    // Resolves the id to its resource name so the error identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
