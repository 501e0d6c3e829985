/*
 * Binds the eleven required children of the login_lay layout to typed fields under a
 * ConstraintLayout root. inflate creates the layout, optionally attaches it, and passes the root
 * to bind. bind resolves each child by id in the order the fields are declared, stops at the first
 * one that is absent, and reports that id in a NullPointerException. The three Guideline fields
 * are looked up like any other view, so the layout must declare them too; it cannot rely on
 * constraint positions alone. Only the three-argument inflate exists here, so callers must pass
 * the parent and attach flag explicitly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.view.StrokeTextView;
import com.evlatro.socialmimi.R;

public final class LoginLayBinding implements ViewBinding {
  /**
   * Top element of login_lay; bind casts to ConstraintLayout, so any other root type fails after
   * all child lookups succeed.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox loginAgreementCheck;

  @NonNull
  public final StrokeTextView loginAgreementDes;

  @NonNull
  public final StrokeTextView loginFacebook;

  @NonNull
  public final LinearLayout loginFacebookGroup;

  @NonNull
  public final StrokeTextView loginGoogle;

  @NonNull
  public final LinearLayout loginGoogleGroup;

  @NonNull
  public final StrokeTextView loginGuest;

  @NonNull
  public final FrameLayout loginGuestGroup;

  /**
   * Guidelines are views in the tree, so a missing guideline id fails bind just as a missing
   * button would.
   */
  @NonNull
  public final Guideline loginGuideEnd;

  @NonNull
  public final Guideline loginGuideStart;

  @NonNull
  public final Guideline loginGuideTop;

  /**
   * Reachable only from bind, which guarantees that no argument is null.
   */
  private LoginLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox loginAgreementCheck, @NonNull StrokeTextView loginAgreementDes,
      @NonNull StrokeTextView loginFacebook, @NonNull LinearLayout loginFacebookGroup,
      @NonNull StrokeTextView loginGoogle, @NonNull LinearLayout loginGoogleGroup,
      @NonNull StrokeTextView loginGuest, @NonNull FrameLayout loginGuestGroup,
      @NonNull Guideline loginGuideEnd, @NonNull Guideline loginGuideStart,
      @NonNull Guideline loginGuideTop) {
    this.rootView = rootView;
    this.loginAgreementCheck = loginAgreementCheck;
    this.loginAgreementDes = loginAgreementDes;
    this.loginFacebook = loginFacebook;
    this.loginFacebookGroup = loginFacebookGroup;
    this.loginGoogle = loginGoogle;
    this.loginGoogleGroup = loginGoogleGroup;
    this.loginGuest = loginGuest;
    this.loginGuestGroup = loginGuestGroup;
    this.loginGuideEnd = loginGuideEnd;
    this.loginGuideStart = loginGuideStart;
    this.loginGuideTop = loginGuideTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginLayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach, even when attachToParent is true, so parent only
    // provides layout params. A true flag with a null parent throws when addView is called on that
    // null parent.
    View root = inflater.inflate(R.layout.login_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both the attached and the detached paths go through the same id checks in bind.
    return bind(root);
  }

  @NonNull
  public static LoginLayBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing child view.
    int id;
    // Lookups run from login_agreement_check to login_guide_top. The id left in id after a break
    // is the first absent one in that sequence, and later views are not checked.
    missingId: {
      id = R.id.login_agreement_check;
      // findChildViewById returns null when no child carries the id, which is the only condition
      // that triggers the break.
      CheckBox loginAgreementCheck = ViewBindings.findChildViewById(rootView, id);
      if (loginAgreementCheck == null) {
        break missingId;
      }

      id = R.id.login_agreement_des;
      StrokeTextView loginAgreementDes = ViewBindings.findChildViewById(rootView, id);
      if (loginAgreementDes == null) {
        break missingId;
      }

      id = R.id.login_facebook;
      StrokeTextView loginFacebook = ViewBindings.findChildViewById(rootView, id);
      if (loginFacebook == null) {
        break missingId;
      }

      id = R.id.login_facebook_group;
      LinearLayout loginFacebookGroup = ViewBindings.findChildViewById(rootView, id);
      if (loginFacebookGroup == null) {
        break missingId;
      }

      id = R.id.login_google;
      StrokeTextView loginGoogle = ViewBindings.findChildViewById(rootView, id);
      if (loginGoogle == null) {
        break missingId;
      }

      id = R.id.login_google_group;
      LinearLayout loginGoogleGroup = ViewBindings.findChildViewById(rootView, id);
      if (loginGoogleGroup == null) {
        break missingId;
      }

      id = R.id.login_guest;
      StrokeTextView loginGuest = ViewBindings.findChildViewById(rootView, id);
      if (loginGuest == null) {
        break missingId;
      }

      id = R.id.login_guest_group;
      FrameLayout loginGuestGroup = ViewBindings.findChildViewById(rootView, id);
      if (loginGuestGroup == null) {
        break missingId;
      }

      id = R.id.login_guide_end;
      Guideline loginGuideEnd = ViewBindings.findChildViewById(rootView, id);
      if (loginGuideEnd == null) {
        break missingId;
      }

      id = R.id.login_guide_start;
      Guideline loginGuideStart = ViewBindings.findChildViewById(rootView, id);
      if (loginGuideStart == null) {
        break missingId;
      }

      id = R.id.login_guide_top;
      Guideline loginGuideTop = ViewBindings.findChildViewById(rootView, id);
      if (loginGuideTop == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast to ConstraintLayout can still throw ClassCastException if
      // the root element has a different type.
      return new LoginLayBinding((ConstraintLayout) rootView, loginAgreementCheck,
          loginAgreementDes, loginFacebook, loginFacebookGroup, loginGoogle, loginGoogleGroup,
          loginGuest, loginGuestGroup, loginGuideEnd, loginGuideStart, loginGuideTop);
    }
    // getResourceName turns the stored id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
