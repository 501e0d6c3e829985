/*
 * Binds the children of random_nick_name_view, a layout inflated straight into an existing
 * container rather than under a root of its own. inflate adds the layout's views to parent and
 * then binds parent itself, so getRoot returns the caller's container. bind checks the four child
 * ids in order, throws on the first one missing, and performs no cast on the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.socialmimi.R;

public final class RandomNickNameBinding implements ViewBinding {
  /**
   * Plain View because the root is whatever container was supplied, not an element of this layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView nickNameBg;

  @NonNull
  public final Guideline nickNameGuide;

  @NonNull
  public final ImageView nickNameRandom;

  @NonNull
  public final EditText nickNameTv;

  private RandomNickNameBinding(@NonNull View rootView, @NonNull ImageView nickNameBg,
      @NonNull Guideline nickNameGuide, @NonNull ImageView nickNameRandom,
      @NonNull EditText nickNameTv) {
    this.rootView = rootView;
    this.nickNameBg = nickNameBg;
    this.nickNameGuide = nickNameGuide;
    this.nickNameRandom = nickNameRandom;
    this.nickNameTv = nickNameTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RandomNickNameBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not checked at runtime, so this explicit test makes a null parent fail
    // immediately with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated views to parent at
    // once, so no addView follows.
    inflater.inflate(R.layout.random_nick_name_view, parent);
    // Binds parent, so the id lookups search the container that now holds the inflated views.
    return bind(parent);
  }

  @NonNull
  public static RandomNickNameBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing child view.
    int id;
    // The order is nickNameBg, nickNameGuide, nickNameRandom, nickNameTv; the first absent one
    // decides the reported id.
    missingId: {
      id = R.id.nickNameBg;
      ImageView nickNameBg = ViewBindings.findChildViewById(rootView, id);
      if (nickNameBg == null) {
        break missingId;
      }

      id = R.id.nickNameGuide;
      Guideline nickNameGuide = ViewBindings.findChildViewById(rootView, id);
      if (nickNameGuide == null) {
        break missingId;
      }

      id = R.id.nickNameRandom;
      ImageView nickNameRandom = ViewBindings.findChildViewById(rootView, id);
      if (nickNameRandom == null) {
        break missingId;
      }

      id = R.id.nickNameTv;
      EditText nickNameTv = ViewBindings.findChildViewById(rootView, id);
      if (nickNameTv == null) {
        break missingId;
      }

      // No cast here, so any View that contains all four children is accepted as the root.
      return new RandomNickNameBinding(rootView, nickNameBg, nickNameGuide, nickNameRandom,
          nickNameTv);
    }
    // Resolves the stored id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
