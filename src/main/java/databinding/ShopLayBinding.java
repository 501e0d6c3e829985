/*
 * Binds the six required children of shop_lay under a ConstraintLayout root. inflate builds the
 * layout, attaches it with addView if asked, and passes the root to bind. bind resolves shop_back
 * through shop_recycler in order, throws with the first missing id's name, and otherwise casts the
 * root and returns the holder. Only the three-argument inflate exists, so callers always state the
 * parent and attach flag.
 */
package databinding;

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

import com.evlatro.socialmimi.R;

public final class ShopLayBinding implements ViewBinding {
  /**
   * bind casts the supplied root to ConstraintLayout, so shop_lay must start with one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView shopBack;

  /**
   * Declared as plain View, so any view class carrying shop_coin_bg satisfies the lookup.
   */
  @NonNull
  public final View shopCoinBg;

  @NonNull
  public final ImageView shopCoinDiamond;

  @NonNull
  public final ImageView shopCoinDiamondStar;

  @NonNull
  public final TextView shopCoinValue;

  @NonNull
  public final RecyclerView shopRecycler;

  private ShopLayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView shopBack,
      @NonNull View shopCoinBg, @NonNull ImageView shopCoinDiamond,
      @NonNull ImageView shopCoinDiamondStar, @NonNull TextView shopCoinValue,
      @NonNull RecyclerView shopRecycler) {
    this.rootView = rootView;
    this.shopBack = shopBack;
    this.shopCoinBg = shopCoinBg;
    this.shopCoinDiamond = shopCoinDiamond;
    this.shopCoinDiamondStar = shopCoinDiamondStar;
    this.shopCoinValue = shopCoinValue;
    this.shopRecycler = shopRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopLayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflater from attaching; parent only supplies layout params, and a true flag
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.shop_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopLayBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing child view.
    int id;
    // The first null lookup ends the block with id holding that view's id. For example, if
    // shop_coin_value is absent, shop_recycler is never looked up.
    missingId: {
      id = R.id.shop_back;
      ImageView shopBack = ViewBindings.findChildViewById(rootView, id);
      if (shopBack == null) {
        break missingId;
      }

      id = R.id.shop_coin_bg;
      // findChildViewById gives null when no child has this id, and that null is what triggers the
      // break.
      View shopCoinBg = ViewBindings.findChildViewById(rootView, id);
      if (shopCoinBg == null) {
        break missingId;
      }

      id = R.id.shop_coin_diamond;
      ImageView shopCoinDiamond = ViewBindings.findChildViewById(rootView, id);
      if (shopCoinDiamond == null) {
        break missingId;
      }

      id = R.id.shop_coin_diamond_star;
      ImageView shopCoinDiamondStar = ViewBindings.findChildViewById(rootView, id);
      if (shopCoinDiamondStar == null) {
        break missingId;
      }

      id = R.id.shop_coin_value;
      TextView shopCoinValue = ViewBindings.findChildViewById(rootView, id);
      if (shopCoinValue == null) {
        break missingId;
      }

      id = R.id.shop_recycler;
      RecyclerView shopRecycler = ViewBindings.findChildViewById(rootView, id);
      if (shopRecycler == null) {
        break missingId;
      }

      // Reached only with all six views found; a root of another type throws ClassCastException at
      // this cast.
      return new ShopLayBinding((ConstraintLayout) rootView, shopBack, shopCoinBg, shopCoinDiamond,
          shopCoinDiamondStar, shopCoinValue, shopRecycler);
    }
    // Resolves the id to its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
