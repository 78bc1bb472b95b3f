/*
 * Binds the fragment_change_pin layout, whose root is a ScrollView, to typed fields. Both inflate
 * overloads inflate that layout and hand the result to bind. bind checks R.id.root first, then
 * takes the root itself as userChangePinBaseRelLay by cast. It then resolves ten more children in
 * order and throws naming the first absent id. All fields are final and are set once by the
 * private constructor.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class FragmentChangePinBinding implements ViewBinding {
  /**
   * The same ScrollView as userChangePinBaseRelLay, since bind passes rootView for both; getRoot
   * returns it.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * A ConstraintLayout found beneath the root by id, so it is not the view getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Holds the root ScrollView itself rather than a child, so it is the same object as getRoot().
   */
  @NonNull
  public final ScrollView userChangePinBaseRelLay;

  /**
   * Typed as TextInputLayout, so the entered text is reached through getEditText(), which may
   * return null, rather than being read from this field directly; the same holds for
   * userChangePinNewPinEditText.
   */
  @NonNull
  public final TextInputLayout userChangePinConfNewPinEditText;

  @NonNull
  public final TextView userChangePinCurrPinLabel;

  @NonNull
  public final TextInputLayout userChangePinNewPinEditText;

  @NonNull
  public final View userChangePinRelatingView;

  @NonNull
  public final Button userChangePinSaveButton;

  @NonNull
  public final RelativeLayout userChangePinTopRelLay;

  @NonNull
  public final ImageView userChangePinTyraHandImageView;

  @NonNull
  public final TextView userChangePinTyraImageLabel;

  @NonNull
  public final TextView userChangePinTyraImageLabelTwo;

  @NonNull
  public final RelativeLayout userChangePinTyraLabelRelLay;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null.
   */
  private FragmentChangePinBinding(@NonNull final ScrollView rootView,
      @NonNull final ConstraintLayout root,
      @NonNull final ScrollView userChangePinBaseRelLay,
      @NonNull final TextInputLayout userChangePinConfNewPinEditText,
      @NonNull final TextView userChangePinCurrPinLabel,
      @NonNull final TextInputLayout userChangePinNewPinEditText,
      @NonNull final View userChangePinRelatingView,
      @NonNull final Button userChangePinSaveButton,
      @NonNull final RelativeLayout userChangePinTopRelLay,
      @NonNull final ImageView userChangePinTyraHandImageView,
      @NonNull final TextView userChangePinTyraImageLabel,
      @NonNull final TextView userChangePinTyraImageLabelTwo,
      @NonNull final RelativeLayout userChangePinTyraLabelRelLay) {
    this.rootView = rootView;
    this.root = root;
    this.userChangePinBaseRelLay = userChangePinBaseRelLay;
    this.userChangePinConfNewPinEditText = userChangePinConfNewPinEditText;
    this.userChangePinCurrPinLabel = userChangePinCurrPinLabel;
    this.userChangePinNewPinEditText = userChangePinNewPinEditText;
    this.userChangePinRelatingView = userChangePinRelatingView;
    this.userChangePinSaveButton = userChangePinSaveButton;
    this.userChangePinTopRelLay = userChangePinTopRelLay;
    this.userChangePinTyraHandImageView = userChangePinTyraHandImageView;
    this.userChangePinTyraImageLabel = userChangePinTyraImageLabel;
    this.userChangePinTyraImageLabelTwo = userChangePinTyraImageLabelTwo;
    this.userChangePinTyraLabelRelLay = userChangePinTyraLabelRelLay;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not applied and nothing is
   * attached.
   */
  @NonNull
  public static FragmentChangePinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach set to false and then added manually, so bind
   * receives the inflated layout rather than the parent; attachToParent true with a null parent
   * makes addView throw a NullPointerException.
   */
  @NonNull
  public static FragmentChangePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_change_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView. It is cast right after the root lookup, so a root of another
   * type throws a ClassCastException before any of the remaining ten lookups run.
   */
  @NonNull
  public static FragmentChangePinBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block when its view is missing; id then names that view.
    int id;
    missingId: {
      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // Cast rather than looked up because findChildViewById searches only below rootView, which
      // also makes userChangePinBaseRelLay the same object as rootView.
      ScrollView userChangePinBaseRelLay = (ScrollView) rootView;

      // The order here decides the error message: if both user_change_pin_conf_new_pin_edit_text
      // and user_change_pin_save_button are missing, only the first is reported.
      id = R.id.user_change_pin_conf_new_pin_edit_text;
      TextInputLayout userChangePinConfNewPinEditText = ViewBindings.findChildViewById(rootView, id);
      if (userChangePinConfNewPinEditText == null) {
        break missingId;
      }

      id = R.id.user_change_pin_curr_pin_label;
      TextView userChangePinCurrPinLabel = ViewBindings.findChildViewById(rootView, id);
      if (userChangePinCurrPinLabel == null) {
        break missingId;
      }

      id = R.id.user_change_pin_new_pin_edit_text;
      TextInputLayout userChangePinNewPinEditText = ViewBindings.findChildViewById(rootView, id);
      if (userChangePinNewPinEditText == null) {
        break missingId;
      }

      id = R.id.user_change_pin_relating_view;
      View userChangePinRelatingView = ViewBindings.findChildViewById(rootView, id);
      if (userChangePinRelatingView == null) {
        break missingId;
      }

      id = R.id.user_change_pin_save_button;
      Button userChangePinSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (userChangePinSaveButton == null) {
        break missingId;
      }

      id = R.id.user_change_pin_top_rel_lay;
      RelativeLayout userChangePinTopRelLay = ViewBindings.findChildViewById(rootView, id);
      if (userChangePinTopRelLay == null) {
        break missingId;
      }

      id = R.id.user_change_pin_tyra_hand_image_view;
      ImageView userChangePinTyraHandImageView = ViewBindings.findChildViewById(rootView, id);
      if (userChangePinTyraHandImageView == null) {
        break missingId;
      }

      id = R.id.user_change_pin_tyra_image_label;
      TextView userChangePinTyraImageLabel = ViewBindings.findChildViewById(rootView, id);
      if (userChangePinTyraImageLabel == null) {
        break missingId;
      }

      id = R.id.user_change_pin_tyra_image_label_two;
      TextView userChangePinTyraImageLabelTwo = ViewBindings.findChildViewById(rootView, id);
      if (userChangePinTyraImageLabelTwo == null) {
        break missingId;
      }

      id = R.id.user_change_pin_tyra_label_rel_lay;
      RelativeLayout userChangePinTyraLabelRelLay = ViewBindings.findChildViewById(rootView, id);
      if (userChangePinTyraLabelRelLay == null) {
        break missingId;
      }

      // Reached only after all eleven id lookups have succeeded; rootView is passed twice, once as
      // the root and once as userChangePinBaseRelLay.
      return new FragmentChangePinBinding((ScrollView) rootView, root, userChangePinBaseRelLay,
          userChangePinConfNewPinEditText, userChangePinCurrPinLabel,
          userChangePinNewPinEditText, userChangePinRelatingView, userChangePinSaveButton,
          userChangePinTopRelLay, userChangePinTyraHandImageView, userChangePinTyraImageLabel,
          userChangePinTyraImageLabelTwo, userChangePinTyraLabelRelLay);
    }
    // id holds the id whose lookup failed, and its full resource name makes the message identify
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
