/*
 * Holds typed references to the views of the fragment_change_password_email layout, so callers
 * need no lookups of their own. Callers get an instance from either inflate overload, which
 * inflates that layout and hands its root to bind, or they call bind directly on a view already
 * inflated from it. bind looks up twenty-three required views beneath the root in a fixed order.
 * It either builds the binding from all of them or throws an exception that names the first id it
 * could not find. An instance keeps no state beyond these final references, all set once when it
 * is constructed.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class FragmentChangePasswordEmailBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, which getRoot returns; it is a different object from the
   * public root field, a ConstraintLayout found beneath it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View firstWelcomeRelatingView;

  @NonNull
  public final ImageView firstWelcomeTyraHandImageView;

  @NonNull
  public final TextView firstWelcomeTyraLabel;

  @NonNull
  public final RelativeLayout firstWelcomeTyraLabelRelLay;

  @NonNull
  public final TextView firstWelcomeTyraLabelTwo;

  /**
   * Each TextInputLayout field has a matching TextInputEditText field; hints and errors are set on
   * the layout, while the typed text is read from the edit text.
   */
  @NonNull
  public final TextInputLayout pwChangeRepeatPw;

  @NonNull
  public final TextInputEditText pwChangeRepeatPwEditText;

  @NonNull
  public final MaterialButton pwEmailChangeButton;

  @NonNull
  public final TextInputLayout pwEmailChangeCurrentPw;

  @NonNull
  public final TextInputEditText pwEmailChangeCurrentPwEditText;

  @NonNull
  public final MaterialButton pwEmailChangeForgotBtn;

  /**
   * A ConstraintLayout Group, so setting its visibility applies to every view it references;
   * together with pwEmailForgotGroup it lets callers show or hide a set of views as a unit.
   */
  @NonNull
  public final Group pwEmailChangeGroup;

  @NonNull
  public final TextView pwEmailChangeInfo;

  @NonNull
  public final TextInputLayout pwEmailChangeNewPw;

  @NonNull
  public final TextInputEditText pwEmailChangeNewPwEditText;

  @NonNull
  public final TextInputLayout pwEmailForgotEmail;

  @NonNull
  public final TextInputEditText pwEmailForgotEmailEditText;

  @NonNull
  public final Group pwEmailForgotGroup;

  @NonNull
  public final TextView pwEmailForgotInfo1;

  @NonNull
  public final TextView pwEmailForgotInfo2;

  @NonNull
  public final TextView pwEmailForgotInfo3;

  @NonNull
  public final MaterialButton pwEmailForgotResetBtn;

  /**
   * Found beneath rootView by R.id.root, so this is not the ScrollView that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Only bind calls this, and only after every lookup has found its view, so no argument is ever
   * null.
   */
  private FragmentChangePasswordEmailBinding(@NonNull final ScrollView rootView,
      @NonNull final View firstWelcomeRelatingView,
      @NonNull final ImageView firstWelcomeTyraHandImageView,
      @NonNull final TextView firstWelcomeTyraLabel,
      @NonNull final RelativeLayout firstWelcomeTyraLabelRelLay,
      @NonNull final TextView firstWelcomeTyraLabelTwo,
      @NonNull final TextInputLayout pwChangeRepeatPw,
      @NonNull final TextInputEditText pwChangeRepeatPwEditText,
      @NonNull final MaterialButton pwEmailChangeButton,
      @NonNull final TextInputLayout pwEmailChangeCurrentPw,
      @NonNull final TextInputEditText pwEmailChangeCurrentPwEditText,
      @NonNull final MaterialButton pwEmailChangeForgotBtn, @NonNull final Group pwEmailChangeGroup,
      @NonNull final TextView pwEmailChangeInfo,
      @NonNull final TextInputLayout pwEmailChangeNewPw,
      @NonNull final TextInputEditText pwEmailChangeNewPwEditText,
      @NonNull final TextInputLayout pwEmailForgotEmail,
      @NonNull final TextInputEditText pwEmailForgotEmailEditText,
      @NonNull final Group pwEmailForgotGroup, @NonNull final TextView pwEmailForgotInfo1,
      @NonNull final TextView pwEmailForgotInfo2, @NonNull final TextView pwEmailForgotInfo3,
      @NonNull final MaterialButton pwEmailForgotResetBtn,
      @NonNull final ConstraintLayout root) {
    this.rootView = rootView;
    this.firstWelcomeRelatingView = firstWelcomeRelatingView;
    this.firstWelcomeTyraHandImageView = firstWelcomeTyraHandImageView;
    this.firstWelcomeTyraLabel = firstWelcomeTyraLabel;
    this.firstWelcomeTyraLabelRelLay = firstWelcomeTyraLabelRelLay;
    this.firstWelcomeTyraLabelTwo = firstWelcomeTyraLabelTwo;
    this.pwChangeRepeatPw = pwChangeRepeatPw;
    this.pwChangeRepeatPwEditText = pwChangeRepeatPwEditText;
    this.pwEmailChangeButton = pwEmailChangeButton;
    this.pwEmailChangeCurrentPw = pwEmailChangeCurrentPw;
    this.pwEmailChangeCurrentPwEditText = pwEmailChangeCurrentPwEditText;
    this.pwEmailChangeForgotBtn = pwEmailChangeForgotBtn;
    this.pwEmailChangeGroup = pwEmailChangeGroup;
    this.pwEmailChangeInfo = pwEmailChangeInfo;
    this.pwEmailChangeNewPw = pwEmailChangeNewPw;
    this.pwEmailChangeNewPwEditText = pwEmailChangeNewPwEditText;
    this.pwEmailForgotEmail = pwEmailForgotEmail;
    this.pwEmailForgotEmailEditText = pwEmailForgotEmailEditText;
    this.pwEmailForgotGroup = pwEmailForgotGroup;
    this.pwEmailForgotInfo1 = pwEmailForgotInfo1;
    this.pwEmailForgotInfo2 = pwEmailForgotInfo2;
    this.pwEmailForgotInfo3 = pwEmailForgotInfo3;
    this.pwEmailForgotResetBtn = pwEmailForgotResetBtn;
    this.root = root;
  }

  /**
   * Returns the same ScrollView that bind received, the outermost view of the layout.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passing no parent means the root's layout_ attributes from the XML are not turned into layout
   * params, and nothing is attached.
   */
  @NonNull
  public static FragmentChangePasswordEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach set to false and added afterwards, so the binding
   * wraps the inflated view itself rather than the parent that LayoutInflater returns when it
   * attaches. When parent is non-null it still supplies layout params. parent must be non-null
   * when attachToParent is true, or addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentChangePasswordEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_change_password_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must have every required id beneath it and must itself be a ScrollView; if it is not,
   * the final cast throws a ClassCastException, but only after all the lookups have passed.
   */
  @NonNull
  public static FragmentChangePasswordEmailBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block when its view is missing; id then names that view.
    int id;
    // The order of the lookups decides which id is reported when several views are missing, and
    // only the first one is named. For example, with both pw_email_forgot_info2 and root absent,
    // the message names pw_email_forgot_info2.
    missingId: {
      id = R.id.first_welcome_relating_view;
      // findChildViewById searches below rootView and returns null when the id is absent; the
      // assignment also casts to the local's type, so a view of another class throws a
      // ClassCastException here instead.
      View firstWelcomeRelatingView = ViewBindings.findChildViewById(rootView, id);
      if (firstWelcomeRelatingView == null) {
        break missingId;
      }

      id = R.id.first_welcome_tyra_hand_image_view;
      ImageView firstWelcomeTyraHandImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstWelcomeTyraHandImageView == null) {
        break missingId;
      }

      id = R.id.first_welcome_tyra_label;
      TextView firstWelcomeTyraLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstWelcomeTyraLabel == null) {
        break missingId;
      }

      id = R.id.first_welcome_tyra_label_rel_lay;
      RelativeLayout firstWelcomeTyraLabelRelLay = ViewBindings.findChildViewById(rootView, id);
      if (firstWelcomeTyraLabelRelLay == null) {
        break missingId;
      }

      id = R.id.first_welcome_tyra_label_two;
      TextView firstWelcomeTyraLabelTwo = ViewBindings.findChildViewById(rootView, id);
      if (firstWelcomeTyraLabelTwo == null) {
        break missingId;
      }

      id = R.id.pw_change_repeat_pw;
      TextInputLayout pwChangeRepeatPw = ViewBindings.findChildViewById(rootView, id);
      if (pwChangeRepeatPw == null) {
        break missingId;
      }

      id = R.id.pw_change_repeat_pw_edit_text;
      TextInputEditText pwChangeRepeatPwEditText = ViewBindings.findChildViewById(rootView, id);
      if (pwChangeRepeatPwEditText == null) {
        break missingId;
      }

      id = R.id.pw_email_change_button;
      MaterialButton pwEmailChangeButton = ViewBindings.findChildViewById(rootView, id);
      if (pwEmailChangeButton == null) {
        break missingId;
      }

      id = R.id.pw_email_change_current_pw;
      TextInputLayout pwEmailChangeCurrentPw = ViewBindings.findChildViewById(rootView, id);
      if (pwEmailChangeCurrentPw == null) {
        break missingId;
      }

      id = R.id.pw_email_change_current_pw_edit_text;
      TextInputEditText pwEmailChangeCurrentPwEditText = ViewBindings.findChildViewById(rootView, id);
      if (pwEmailChangeCurrentPwEditText == null) {
        break missingId;
      }

      id = R.id.pw_email_change_forgot_btn;
      MaterialButton pwEmailChangeForgotBtn = ViewBindings.findChildViewById(rootView, id);
      if (pwEmailChangeForgotBtn == null) {
        break missingId;
      }

      id = R.id.pw_email_change_group;
      Group pwEmailChangeGroup = ViewBindings.findChildViewById(rootView, id);
      if (pwEmailChangeGroup == null) {
        break missingId;
      }

      id = R.id.pw_email_change_info;
      TextView pwEmailChangeInfo = ViewBindings.findChildViewById(rootView, id);
      if (pwEmailChangeInfo == null) {
        break missingId;
      }

      id = R.id.pw_email_change_new_pw;
      TextInputLayout pwEmailChangeNewPw = ViewBindings.findChildViewById(rootView, id);
      if (pwEmailChangeNewPw == null) {
        break missingId;
      }

      id = R.id.pw_email_change_new_pw_edit_text;
      TextInputEditText pwEmailChangeNewPwEditText = ViewBindings.findChildViewById(rootView, id);
      if (pwEmailChangeNewPwEditText == null) {
        break missingId;
      }

      id = R.id.pw_email_forgot_email;
      TextInputLayout pwEmailForgotEmail = ViewBindings.findChildViewById(rootView, id);
      if (pwEmailForgotEmail == null) {
        break missingId;
      }

      id = R.id.pw_email_forgot_email_edit_text;
      TextInputEditText pwEmailForgotEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (pwEmailForgotEmailEditText == null) {
        break missingId;
      }

      id = R.id.pw_email_forgot_group;
      Group pwEmailForgotGroup = ViewBindings.findChildViewById(rootView, id);
      if (pwEmailForgotGroup == null) {
        break missingId;
      }

      id = R.id.pw_email_forgot_info1;
      TextView pwEmailForgotInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (pwEmailForgotInfo1 == null) {
        break missingId;
      }

      id = R.id.pw_email_forgot_info2;
      TextView pwEmailForgotInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (pwEmailForgotInfo2 == null) {
        break missingId;
      }

      id = R.id.pw_email_forgot_info3;
      TextView pwEmailForgotInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (pwEmailForgotInfo3 == null) {
        break missingId;
      }

      id = R.id.pw_email_forgot_reset_btn;
      MaterialButton pwEmailForgotResetBtn = ViewBindings.findChildViewById(rootView, id);
      if (pwEmailForgotResetBtn == null) {
        break missingId;
      }

      // R.id.root is resolved like any other child, which makes it a separate ConstraintLayout
      // nested in rootView.
      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups found a view; the cast of rootView to
      // ScrollView is the only type check made on the root.
      return new FragmentChangePasswordEmailBinding((ScrollView) rootView,
          firstWelcomeRelatingView, firstWelcomeTyraHandImageView, firstWelcomeTyraLabel,
          firstWelcomeTyraLabelRelLay, firstWelcomeTyraLabelTwo, pwChangeRepeatPw,
          pwChangeRepeatPwEditText, pwEmailChangeButton, pwEmailChangeCurrentPw,
          pwEmailChangeCurrentPwEditText, pwEmailChangeForgotBtn, pwEmailChangeGroup,
          pwEmailChangeInfo, pwEmailChangeNewPw, pwEmailChangeNewPwEditText, pwEmailForgotEmail,
          pwEmailForgotEmailEditText, pwEmailForgotGroup, pwEmailForgotInfo1, pwEmailForgotInfo2,
          pwEmailForgotInfo3, pwEmailForgotResetBtn, root);
    }
    // Reached only through a break, so id holds the first missing view's id; getResourceName turns
    // it into the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
