/*
 * Binds the change-email screen's layout to typed view references. inflate loads the layout and
 * hands its top view to bind. bind looks up each required child by id, throws at the first one
 * that is absent, and then passes them all to the private constructor. The top view is a
 * ScrollView and is exposed twice, through getRoot and through userChangeEmailBaseRelLay, while
 * the field named root is a ConstraintLayout found inside it. Every public field is final and set
 * once, so a binding belongs to a single inflated view tree and has to be rebuilt if that tree is
 * replaced.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

/**
 * Holds one reference per required view in the layout. Instances come only from bind, since the
 * constructor is private.
 */
public final class UserChangeEmailFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ScrollView userChangeEmailBaseRelLay;

  /**
   * This and userChangeEmailNewEmailEditText hold TextInputLayout wrappers, so the typed text is
   * read through the layout's edit text rather than from the field directly.
   */
  @NonNull
  public final TextInputLayout userChangeEmailConfNewEmailEditText;

  @NonNull
  public final TextView userChangeEmailCurrEmailHeaderLabel;

  @NonNull
  public final TextView userChangeEmailCurrEmailLabel;

  @NonNull
  public final TextInputLayout userChangeEmailNewEmailEditText;

  @NonNull
  public final MaterialButton userChangeEmailNextButton;

  /**
   * Typed as a plain View, so any widget class with this id satisfies the lookup.
   */
  @NonNull
  public final View userChangeEmailRelatingView;

  @NonNull
  public final RelativeLayout userChangeEmailTopRelLay;

  @NonNull
  public final ImageView userChangeEmailTyraHandImageView;

  @NonNull
  public final TextView userChangeEmailTyraImageLabel;

  @NonNull
  public final TextView userChangeEmailTyraImageLabelTwo;

  @NonNull
  public final RelativeLayout userChangeEmailTyraLabelRelLay;

  /**
   * Stores references only; the null checks and casts all happen in bind before this runs.
   */
  private UserChangeEmailFragmentBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout root, @NonNull ScrollView userChangeEmailBaseRelLay,
      @NonNull TextInputLayout userChangeEmailConfNewEmailEditText,
      @NonNull TextView userChangeEmailCurrEmailHeaderLabel,
      @NonNull TextView userChangeEmailCurrEmailLabel,
      @NonNull TextInputLayout userChangeEmailNewEmailEditText,
      @NonNull MaterialButton userChangeEmailNextButton, @NonNull View userChangeEmailRelatingView,
      @NonNull RelativeLayout userChangeEmailTopRelLay,
      @NonNull ImageView userChangeEmailTyraHandImageView,
      @NonNull TextView userChangeEmailTyraImageLabel,
      @NonNull TextView userChangeEmailTyraImageLabelTwo,
      @NonNull RelativeLayout userChangeEmailTyraLabelRelLay) {
    this.rootView = rootView;
    this.root = root;
    this.userChangeEmailBaseRelLay = userChangeEmailBaseRelLay;
    this.userChangeEmailConfNewEmailEditText = userChangeEmailConfNewEmailEditText;
    this.userChangeEmailCurrEmailHeaderLabel = userChangeEmailCurrEmailHeaderLabel;
    this.userChangeEmailCurrEmailLabel = userChangeEmailCurrEmailLabel;
    this.userChangeEmailNewEmailEditText = userChangeEmailNewEmailEditText;
    this.userChangeEmailNextButton = userChangeEmailNextButton;
    this.userChangeEmailRelatingView = userChangeEmailRelatingView;
    this.userChangeEmailTopRelLay = userChangeEmailTopRelLay;
    this.userChangeEmailTyraHandImageView = userChangeEmailTyraHandImageView;
    this.userChangeEmailTyraImageLabel = userChangeEmailTyraImageLabel;
    this.userChangeEmailTyraImageLabelTwo = userChangeEmailTyraImageLabelTwo;
    this.userChangeEmailTyraLabelRelLay = userChangeEmailTyraLabelRelLay;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserChangeEmailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserChangeEmailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is false even when the caller asks for attachment.
    // The parent is passed only so the top view gets layout parameters built for it, and attaching
    // separately below lets bind receive the layout's own top view rather than the parent.
    View root = inflater.inflate(R.layout.user_change_email_fragment, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws a NullPointerException before
      // any binding exists.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserChangeEmailFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.root;
      // findChildViewById searches below rootView rather than rootView itself, so the
      // ConstraintLayout may sit at any depth inside the ScrollView.
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // This cast comes after the first lookup, so a tree without R.id.root reports that id even
      // if its top view is not a ScrollView.
      ScrollView userChangeEmailBaseRelLay = (ScrollView) rootView;

      id = R.id.user_change_email_conf_new_email_edit_text;
      TextInputLayout userChangeEmailConfNewEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (userChangeEmailConfNewEmailEditText == null) {
        break missingId;
      }

      id = R.id.user_change_email_curr_email_header_label;
      TextView userChangeEmailCurrEmailHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (userChangeEmailCurrEmailHeaderLabel == null) {
        break missingId;
      }

      id = R.id.user_change_email_curr_email_label;
      TextView userChangeEmailCurrEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (userChangeEmailCurrEmailLabel == null) {
        break missingId;
      }

      id = R.id.user_change_email_new_email_edit_text;
      TextInputLayout userChangeEmailNewEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (userChangeEmailNewEmailEditText == null) {
        break missingId;
      }

      id = R.id.user_change_email_next_button;
      MaterialButton userChangeEmailNextButton = ViewBindings.findChildViewById(rootView, id);
      if (userChangeEmailNextButton == null) {
        break missingId;
      }

      id = R.id.user_change_email_relating_view;
      View userChangeEmailRelatingView = ViewBindings.findChildViewById(rootView, id);
      if (userChangeEmailRelatingView == null) {
        break missingId;
      }

      id = R.id.user_change_email_top_rel_lay;
      RelativeLayout userChangeEmailTopRelLay = ViewBindings.findChildViewById(rootView, id);
      if (userChangeEmailTopRelLay == null) {
        break missingId;
      }

      id = R.id.user_change_email_tyra_hand_image_view;
      ImageView userChangeEmailTyraHandImageView = ViewBindings.findChildViewById(rootView, id);
      if (userChangeEmailTyraHandImageView == null) {
        break missingId;
      }

      id = R.id.user_change_email_tyra_image_label;
      TextView userChangeEmailTyraImageLabel = ViewBindings.findChildViewById(rootView, id);
      if (userChangeEmailTyraImageLabel == null) {
        break missingId;
      }

      id = R.id.user_change_email_tyra_image_label_two;
      TextView userChangeEmailTyraImageLabelTwo = ViewBindings.findChildViewById(rootView, id);
      if (userChangeEmailTyraImageLabelTwo == null) {
        break missingId;
      }

      id = R.id.user_change_email_tyra_label_rel_lay;
      RelativeLayout userChangeEmailTyraLabelRelLay = ViewBindings.findChildViewById(rootView, id);
      if (userChangeEmailTyraLabelRelLay == null) {
        break missingId;
      }

      // Reached only when all 12 lookups succeed; rootView is cast again for the private field and
      // is the same object as userChangeEmailBaseRelLay.
      return new UserChangeEmailFragmentBinding((ScrollView) rootView, root,
          userChangeEmailBaseRelLay, userChangeEmailConfNewEmailEditText,
          userChangeEmailCurrEmailHeaderLabel, userChangeEmailCurrEmailLabel,
          userChangeEmailNewEmailEditText, userChangeEmailNextButton, userChangeEmailRelatingView,
          userChangeEmailTopRelLay, userChangeEmailTyraHandImageView, userChangeEmailTyraImageLabel,
          userChangeEmailTyraImageLabelTwo, userChangeEmailTyraLabelRelLay);
    }
    // getResourceName returns the full name, for example "se.weltalor.android.tyra:id/root", so the
    // message points at the layout entry that has to be restored.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout mismatch therefore surfaces as an unchecked NullPointerException that callers are
    // not forced to declare or catch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
