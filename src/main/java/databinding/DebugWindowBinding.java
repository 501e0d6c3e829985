/*
 * Gives typed access to the children of the debug_window layout, so callers avoid repeated id
 * lookups. Each inflate overload builds the layout and hands its root to bind; a caller that
 * already holds an inflated root can call bind directly. bind looks up every required child by id
 * in a fixed order and either builds the holder or throws, naming the first child it could not
 * find. Every field is final and set once in the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.socialmimi.R;

public final class DebugWindowBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. bind casts the supplied view to ConstraintLayout, so
   * the layout's top element must be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView debugCloseBtn;

  @NonNull
  public final TextView debugInfo;

  @NonNull
  public final TextView debugLogoutBtn;

  @NonNull
  public final TextView debugMapBtn;

  @NonNull
  public final EditText debugMapDes;

  @NonNull
  public final TextView debugShopBtn;

  @NonNull
  public final TextView debugTitle;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private DebugWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView debugCloseBtn, @NonNull TextView debugInfo,
      @NonNull TextView debugLogoutBtn, @NonNull TextView debugMapBtn,
      @NonNull EditText debugMapDes, @NonNull TextView debugShopBtn,
      @NonNull TextView debugTitle) {
    this.rootView = rootView;
    this.debugCloseBtn = debugCloseBtn;
    this.debugInfo = debugInfo;
    this.debugLogoutBtn = debugLogoutBtn;
    this.debugMapBtn = debugMapBtn;
    this.debugMapDes = debugMapDes;
    this.debugShopBtn = debugShopBtn;
    this.debugTitle = debugTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached. The caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so parent only supplies layout params here. Attaching
    // happens through addView below, which means parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.debug_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugWindowBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing child view.
    int id;
    // Each step stores its id before the lookup, and the steps run in a fixed order. If a layout
    // lacks both debug_info and debug_title, for example, the error reports debug_info because
    // that check comes first. Reaching the return means all seven children were found.
    missingId: {
      id = R.id.debug_close_btn;
      TextView debugCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (debugCloseBtn == null) {
        break missingId;
      }

      id = R.id.debug_info;
      TextView debugInfo = ViewBindings.findChildViewById(rootView, id);
      if (debugInfo == null) {
        break missingId;
      }

      id = R.id.debug_logout_btn;
      TextView debugLogoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (debugLogoutBtn == null) {
        break missingId;
      }

      id = R.id.debug_map_btn;
      TextView debugMapBtn = ViewBindings.findChildViewById(rootView, id);
      if (debugMapBtn == null) {
        break missingId;
      }

      id = R.id.debug_map_des;
      EditText debugMapDes = ViewBindings.findChildViewById(rootView, id);
      if (debugMapDes == null) {
        break missingId;
      }

      id = R.id.debug_shop_btn;
      TextView debugShopBtn = ViewBindings.findChildViewById(rootView, id);
      if (debugShopBtn == null) {
        break missingId;
      }

      id = R.id.debug_title;
      TextView debugTitle = ViewBindings.findChildViewById(rootView, id);
      if (debugTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // child was found.
      return new DebugWindowBinding((ConstraintLayout) rootView, debugCloseBtn, debugInfo,
          debugLogoutBtn, debugMapBtn, debugMapDes, debugShopBtn, debugTitle);
    }
    // Converts the numeric id into its package:type/entry resource name, so the exception message
    // names the view rather than giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
