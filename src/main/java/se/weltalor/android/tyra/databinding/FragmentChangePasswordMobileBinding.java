/*
 * Binds the fragment_change_password_mobile layout, whose root is a ConstraintLayout, to typed
 * fields. Either inflate overload inflates that layout and passes it to bind. bind resolves twelve
 * children by id in a fixed order and throws naming the first id it cannot find. Between the last
 * two lookups it takes the root itself by cast as rootConstraint. All fields are final and are set
 * once by the private constructor.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.ProgressWheel;

import se.weltalor.android.tyra.R;

public final class FragmentChangePasswordMobileBinding implements ViewBinding {
  /**
   * The same object as rootConstraint, since bind passes rootView for both; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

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

  @NonNull
  public final ProgressWheel forgotPasswordProgWheel;

  @NonNull
  public final TextView infoLabel;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final EditText passCodeEditTxt;

  @NonNull
  public final EditText passwordTwoEditTxt;

  /**
   * Found beneath rootView by id, so this is a different view from rootConstraint and from what
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout rootConstraint;

  @NonNull
  public final ScrollView rootScroll;

  /**
   * Called only from bind, with every reference already found.
   */
  private FragmentChangePasswordMobileBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final View firstWelcomeRelatingView,
      @NonNull final ImageView firstWelcomeTyraHandImageView,
      @NonNull final TextView firstWelcomeTyraLabel,
      @NonNull final RelativeLayout firstWelcomeTyraLabelRelLay,
      @NonNull final TextView firstWelcomeTyraLabelTwo,
      @NonNull final ProgressWheel forgotPasswordProgWheel, @NonNull final TextView infoLabel,
      @NonNull final Button okBtn, @NonNull final EditText passCodeEditTxt,
      @NonNull final EditText passwordTwoEditTxt, @NonNull final ConstraintLayout root,
      @NonNull final ConstraintLayout rootConstraint, @NonNull final ScrollView rootScroll) {
    this.rootView = rootView;
    this.firstWelcomeRelatingView = firstWelcomeRelatingView;
    this.firstWelcomeTyraHandImageView = firstWelcomeTyraHandImageView;
    this.firstWelcomeTyraLabel = firstWelcomeTyraLabel;
    this.firstWelcomeTyraLabelRelLay = firstWelcomeTyraLabelRelLay;
    this.firstWelcomeTyraLabelTwo = firstWelcomeTyraLabelTwo;
    this.forgotPasswordProgWheel = forgotPasswordProgWheel;
    this.infoLabel = infoLabel;
    this.okBtn = okBtn;
    this.passCodeEditTxt = passCodeEditTxt;
    this.passwordTwoEditTxt = passwordTwoEditTxt;
    this.root = root;
    this.rootConstraint = rootConstraint;
    this.rootScroll = rootScroll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordMobileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are ignored and the view stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached and then added by hand, so the binding always holds the
   * inflated layout rather than the parent; parent may be null only when attachToParent is false.
   */
  @NonNull
  public static FragmentChangePasswordMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_change_password_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout. It is cast at the rootConstraint step, so a root of
   * another type throws a ClassCastException before rootScroll is checked, not the missing-view
   * exception.
   */
  @NonNull
  public static FragmentChangePasswordMobileBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block when its view is missing; id then names that view.
    int id;
    // If several views are missing, only the earliest in this order is reported; for example, a
    // layout missing both okBtn and rootScroll reports okBtn.
    missingId: {
      id = R.id.first_welcome_relating_view;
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

      id = R.id.forgot_password_prog_wheel;
      ProgressWheel forgotPasswordProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordProgWheel == null) {
        break missingId;
      }

      id = R.id.infoLabel;
      TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel == null) {
        break missingId;
      }

      id = R.id.okBtn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.passCodeEditTxt;
      EditText passCodeEditTxt = ViewBindings.findChildViewById(rootView, id);
      if (passCodeEditTxt == null) {
        break missingId;
      }

      id = R.id.passwordTwoEditTxt;
      EditText passwordTwoEditTxt = ViewBindings.findChildViewById(rootView, id);
      if (passwordTwoEditTxt == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // The root is cast instead of looked up because findChildViewById searches only below
      // rootView and would not match the root's own id.
      ConstraintLayout rootConstraint = (ConstraintLayout) rootView;

      id = R.id.rootScroll;
      ScrollView rootScroll = ViewBindings.findChildViewById(rootView, id);
      if (rootScroll == null) {
        break missingId;
      }

      // rootView is passed twice, as the getRoot value and again as rootConstraint, so both fields
      // refer to one view.
      return new FragmentChangePasswordMobileBinding((ConstraintLayout) rootView,
          firstWelcomeRelatingView, firstWelcomeTyraHandImageView, firstWelcomeTyraLabel,
          firstWelcomeTyraLabelRelLay, firstWelcomeTyraLabelTwo, forgotPasswordProgWheel, infoLabel,
          okBtn, passCodeEditTxt, passwordTwoEditTxt, root, rootConstraint, rootScroll);
    }
    // id still holds the lookup that failed, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
