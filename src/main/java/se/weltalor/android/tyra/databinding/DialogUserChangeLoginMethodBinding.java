/*
 * Wraps the dialog_user_change_login_method layout in a typed holder for its ConstraintLayout root
 * and thirteen child views, a mix of material buttons, cards, labels and one image. Callers can
 * inflate the layout through either inflate overload or pass an already inflated view to bind, and
 * both paths end in bind. bind resolves each ID in alphabetical order of the ID name. It builds
 * the holder only if all are found; otherwise it throws with the first missing name. Nothing in
 * the holder changes after construction.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class DialogUserChangeLoginMethodBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view handed to bind, narrowed to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton biometricButton;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton convertToBankidButton;

  @NonNull
  public final MaterialButton convertToMobileButton;

  @NonNull
  public final TextView explanationText;

  @NonNull
  public final ImageView loginArrow;

  /**
   * Typed MaterialCardView, like passwordButton, so code using it gets card methods, not
   * MaterialButton ones.
   */
  @NonNull
  public final MaterialCardView loginButton;

  @NonNull
  public final TextView loginHeader;

  @NonNull
  public final TextView loginLabel;

  @NonNull
  public final MaterialCardView passwordButton;

  @NonNull
  public final TextView passwordHeader;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final TextView title;

  private DialogUserChangeLoginMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton biometricButton, @NonNull MaterialButton cancelButton,
      @NonNull MaterialButton convertToBankidButton, @NonNull MaterialButton convertToMobileButton,
      @NonNull TextView explanationText, @NonNull ImageView loginArrow,
      @NonNull MaterialCardView loginButton, @NonNull TextView loginHeader,
      @NonNull TextView loginLabel, @NonNull MaterialCardView passwordButton,
      @NonNull TextView passwordHeader, @NonNull TextView passwordLabel, @NonNull TextView title) {
    this.rootView = rootView;
    this.biometricButton = biometricButton;
    this.cancelButton = cancelButton;
    this.convertToBankidButton = convertToBankidButton;
    this.convertToMobileButton = convertToMobileButton;
    this.explanationText = explanationText;
    this.loginArrow = loginArrow;
    this.loginButton = loginButton;
    this.loginHeader = loginHeader;
    this.loginLabel = loginLabel;
    this.passwordButton = passwordButton;
    this.passwordHeader = passwordHeader;
    this.passwordLabel = passwordLabel;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserChangeLoginMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with false: the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserChangeLoginMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root instead of parent;
    // parent, when given, only shapes the root's layout params. The manual addView below then
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_user_change_login_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserChangeLoginMethodBinding bind(@NonNull View rootView) {
    // The first missing view breaks out and is reported by its resource name.
    int id;
    missingId: {
      // IDs are tried alphabetically; if both login_arrow and title were missing, the break
      // happens at login_arrow and only that name is reported.
      id = R.id.biometric_button;
      MaterialButton biometricButton = ViewBindings.findChildViewById(rootView, id);
      if (biometricButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.convert_to_bankid_button;
      MaterialButton convertToBankidButton = ViewBindings.findChildViewById(rootView, id);
      if (convertToBankidButton == null) {
        break missingId;
      }

      id = R.id.convert_to_mobile_button;
      MaterialButton convertToMobileButton = ViewBindings.findChildViewById(rootView, id);
      if (convertToMobileButton == null) {
        break missingId;
      }

      id = R.id.explanation_text;
      TextView explanationText = ViewBindings.findChildViewById(rootView, id);
      if (explanationText == null) {
        break missingId;
      }

      id = R.id.login_arrow;
      ImageView loginArrow = ViewBindings.findChildViewById(rootView, id);
      if (loginArrow == null) {
        break missingId;
      }

      id = R.id.login_button;
      MaterialCardView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_header;
      TextView loginHeader = ViewBindings.findChildViewById(rootView, id);
      if (loginHeader == null) {
        break missingId;
      }

      id = R.id.login_label;
      TextView loginLabel = ViewBindings.findChildViewById(rootView, id);
      if (loginLabel == null) {
        break missingId;
      }

      id = R.id.password_button;
      MaterialCardView passwordButton = ViewBindings.findChildViewById(rootView, id);
      if (passwordButton == null) {
        break missingId;
      }

      id = R.id.password_header;
      TextView passwordHeader = ViewBindings.findChildViewById(rootView, id);
      if (passwordHeader == null) {
        break missingId;
      }

      id = R.id.password_label;
      TextView passwordLabel = ViewBindings.findChildViewById(rootView, id);
      if (passwordLabel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's root element is a ConstraintLayout.
      return new DialogUserChangeLoginMethodBinding((ConstraintLayout) rootView, biometricButton,
          cancelButton, convertToBankidButton, convertToMobileButton, explanationText, loginArrow,
          loginButton, loginHeader, loginLabel, passwordButton, passwordHeader, passwordLabel,
          title);
    }
    // getResourceName yields the package:type/entry form of the ID rather than its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever holds a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
