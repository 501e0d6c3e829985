/*
 * Binds the twelve required children of role_lay under a ConstraintLayout root. Several of them
 * are custom or library view types, so each id must be declared in the layout with exactly that
 * type. inflate creates the layout, optionally adds it to parent, and passes the root to bind.
 * bind checks the ids in the order the fields are declared, leaves the block at the first null
 * lookup, and throws with that id's resource name. Only when all twelve are present does it cast
 * the root and build the holder.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.view.StrokeTextView;
import com.evlatro.socialmimi.R;
import com.evlatro.socialmimi.ui.view.RandomNickNameView;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

public final class RoleLayBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so role_lay must have one as its top element.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView roleBack;

  @NonNull
  public final StrokeTextView roleEnter;

  @NonNull
  public final FrameLayout roleEnterGroup;

  @NonNull
  public final IndicatorView roleIndicator;

  @NonNull
  public final Guideline roleMiddleGuide;

  /**
   * Typed as RandomNickNameView; the element with this id must be of that class, or the assignment
   * from findChildViewById fails.
   */
  @NonNull
  public final RandomNickNameView roleName;

  @NonNull
  public final TextView roleNameTitle;

  @NonNull
  public final StrokeTextView roleTip;

  @NonNull
  public final StrokeTextView roleTitle;

  /**
   * The generic lookup assigns to BannerViewPager, so a view of another class under role_viewpager
   * causes a ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final BannerViewPager roleViewpager;

  @NonNull
  public final ImageView roleViewpagerLight;

  @NonNull
  public final ImageView roleViewpagerShadow;

  /**
   * Only bind calls this, after confirming that every argument is non-null.
   */
  private RoleLayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView roleBack,
      @NonNull StrokeTextView roleEnter, @NonNull FrameLayout roleEnterGroup,
      @NonNull IndicatorView roleIndicator, @NonNull Guideline roleMiddleGuide,
      @NonNull RandomNickNameView roleName, @NonNull TextView roleNameTitle,
      @NonNull StrokeTextView roleTip, @NonNull StrokeTextView roleTitle,
      @NonNull BannerViewPager roleViewpager, @NonNull ImageView roleViewpagerLight,
      @NonNull ImageView roleViewpagerShadow) {
    this.rootView = rootView;
    this.roleBack = roleBack;
    this.roleEnter = roleEnter;
    this.roleEnterGroup = roleEnterGroup;
    this.roleIndicator = roleIndicator;
    this.roleMiddleGuide = roleMiddleGuide;
    this.roleName = roleName;
    this.roleNameTitle = roleNameTitle;
    this.roleTip = roleTip;
    this.roleTitle = roleTitle;
    this.roleViewpager = roleViewpager;
    this.roleViewpagerLight = roleViewpagerLight;
    this.roleViewpagerShadow = roleViewpagerShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoleLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; addView below handles that, so a true flag with
    // a null parent throws.
    View root = inflater.inflate(R.layout.role_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both paths share bind's checks, so a layout missing a child fails the same way whether or
    // not it was attached.
    return bind(root);
  }

  @NonNull
  public static RoleLayBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing child view.
    int id;
    // Checks run from role_back to role_viewpager_shadow. If role_tip and role_title were both
    // absent, role_tip is the one reported.
    missingId: {
      id = R.id.role_back;
      ImageView roleBack = ViewBindings.findChildViewById(rootView, id);
      if (roleBack == null) {
        break missingId;
      }

      id = R.id.role_enter;
      StrokeTextView roleEnter = ViewBindings.findChildViewById(rootView, id);
      if (roleEnter == null) {
        break missingId;
      }

      id = R.id.role_enter_group;
      FrameLayout roleEnterGroup = ViewBindings.findChildViewById(rootView, id);
      if (roleEnterGroup == null) {
        break missingId;
      }

      id = R.id.role_indicator;
      // An absent view gives null here, and the next check turns that into a break out of the
      // block.
      IndicatorView roleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (roleIndicator == null) {
        break missingId;
      }

      id = R.id.role_middle_guide;
      Guideline roleMiddleGuide = ViewBindings.findChildViewById(rootView, id);
      if (roleMiddleGuide == null) {
        break missingId;
      }

      id = R.id.role_name;
      RandomNickNameView roleName = ViewBindings.findChildViewById(rootView, id);
      if (roleName == null) {
        break missingId;
      }

      id = R.id.role_name_title;
      TextView roleNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (roleNameTitle == null) {
        break missingId;
      }

      id = R.id.role_tip;
      StrokeTextView roleTip = ViewBindings.findChildViewById(rootView, id);
      if (roleTip == null) {
        break missingId;
      }

      id = R.id.role_title;
      StrokeTextView roleTitle = ViewBindings.findChildViewById(rootView, id);
      if (roleTitle == null) {
        break missingId;
      }

      id = R.id.role_viewpager;
      BannerViewPager roleViewpager = ViewBindings.findChildViewById(rootView, id);
      if (roleViewpager == null) {
        break missingId;
      }

      id = R.id.role_viewpager_light;
      ImageView roleViewpagerLight = ViewBindings.findChildViewById(rootView, id);
      if (roleViewpagerLight == null) {
        break missingId;
      }

      id = R.id.role_viewpager_shadow;
      ImageView roleViewpagerShadow = ViewBindings.findChildViewById(rootView, id);
      if (roleViewpagerShadow == null) {
        break missingId;
      }

      // Reached only when all twelve views exist; the root cast can still fail for a
      // non-ConstraintLayout root.
      return new RoleLayBinding((ConstraintLayout) rootView, roleBack, roleEnter, roleEnterGroup,
          roleIndicator, roleMiddleGuide, roleName, roleNameTitle, roleTip, roleTitle, roleViewpager,
          roleViewpagerLight, roleViewpagerShadow);
    }
    // Converts the numeric id into its package:type/entry name so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
