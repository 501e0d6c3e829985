/*
 * Binds the title bar and web view of web_lay under a LinearLayout root. inflate creates the
 * layout, optionally adds it to parent, and hands the root to bind. bind checks titleView and then
 * webView, throws with the first missing one's name, and otherwise casts the root and returns the
 * holder.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.view.PageTitleView;
import com.evlatro.socialmimi.R;

public final class WebLayBinding implements ViewBinding {
  /**
   * bind casts the supplied root to LinearLayout, so web_lay must have one at its top.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PageTitleView titleView;

  @NonNull
  public final WebView webView;

  private WebLayBinding(@NonNull LinearLayout rootView, @NonNull PageTitleView titleView,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebLayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params; attaching goes through addView, so a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.web_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebLayBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing child view.
    int id;
    // titleView is checked first, so a layout missing both views reports titleView.
    missingId: {
      id = R.id.titleView;
      PageTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, even when both children exist.
      return new WebLayBinding((LinearLayout) rootView, titleView, webView);
    }
    // Resolves the numeric id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
