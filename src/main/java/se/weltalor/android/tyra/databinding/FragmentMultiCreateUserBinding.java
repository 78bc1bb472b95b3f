/*
 * Binds a user form layout: an outer ScrollView around an inner ConstraintLayout that holds
 * password and confirm fields, mobile number and display name inputs, a profile image, four
 * buttons and two Group helpers. inflate reads the layout and calls bind, which looks up all
 * fifteen children by id in a fixed order and throws at the first missing one. On success every
 * field is set once and never changes. The Group fields are ConstraintLayout helpers that refer to
 * sets of views inside the form, so changing a Group's visibility changes it for all of its
 * members.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class FragmentMultiCreateUserBinding implements ViewBinding {
  /**
   * The ScrollView returned by getRoot. It is distinct from the root field, which is a child found
   * by id.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button multiCreateUserChangePasswordBtn;

  @NonNull
  public final TextInputEditText multiCreateUserConfPwEditText;

  @NonNull
  public final TextInputLayout multiCreateUserConfPwTil;

  /**
   * Setting this helper's visibility applies to each view it references, so calling code can show
   * or hide that set with one call.
   */
  @NonNull
  public final Group multiCreateUserCreateGroup;

  @NonNull
  public final Button multiCreateUserDeleteBtn;

  /**
   * No edit-text field is bound for the display name; its text is reached through this
   * TextInputLayout's getEditText.
   */
  @NonNull
  public final TextInputLayout multiCreateUserDisplayNameTil;

  @NonNull
  public final Group multiCreateUserEditGroup;

  @NonNull
  public final TextInputEditText multiCreateUserMobNumEditText;

  @NonNull
  public final TextInputLayout multiCreateUserMobNumTill;

  @NonNull
  public final Button multiCreateUserOkBtn;

  @NonNull
  public final ImageView multiCreateUserProfileImage;

  @NonNull
  public final TextInputEditText multiCreateUserPwEditText;

  @NonNull
  public final TextInputLayout multiCreateUserPwTil;

  @NonNull
  public final Button multiCreateUserSaveBtn;

  /**
   * Inner ConstraintLayout with id root, found like any other child. Its type differs from the
   * ScrollView's, so it is never the object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  private FragmentMultiCreateUserBinding(@NonNull ScrollView rootView,
      @NonNull Button multiCreateUserChangePasswordBtn,
      @NonNull TextInputEditText multiCreateUserConfPwEditText,
      @NonNull TextInputLayout multiCreateUserConfPwTil,
      @NonNull Group multiCreateUserCreateGroup, @NonNull Button multiCreateUserDeleteBtn,
      @NonNull TextInputLayout multiCreateUserDisplayNameTil,
      @NonNull Group multiCreateUserEditGroup,
      @NonNull TextInputEditText multiCreateUserMobNumEditText,
      @NonNull TextInputLayout multiCreateUserMobNumTill, @NonNull Button multiCreateUserOkBtn,
      @NonNull ImageView multiCreateUserProfileImage,
      @NonNull TextInputEditText multiCreateUserPwEditText,
      @NonNull TextInputLayout multiCreateUserPwTil, @NonNull Button multiCreateUserSaveBtn,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.multiCreateUserChangePasswordBtn = multiCreateUserChangePasswordBtn;
    this.multiCreateUserConfPwEditText = multiCreateUserConfPwEditText;
    this.multiCreateUserConfPwTil = multiCreateUserConfPwTil;
    this.multiCreateUserCreateGroup = multiCreateUserCreateGroup;
    this.multiCreateUserDeleteBtn = multiCreateUserDeleteBtn;
    this.multiCreateUserDisplayNameTil = multiCreateUserDisplayNameTil;
    this.multiCreateUserEditGroup = multiCreateUserEditGroup;
    this.multiCreateUserMobNumEditText = multiCreateUserMobNumEditText;
    this.multiCreateUserMobNumTill = multiCreateUserMobNumTill;
    this.multiCreateUserOkBtn = multiCreateUserOkBtn;
    this.multiCreateUserProfileImage = multiCreateUserProfileImage;
    this.multiCreateUserPwEditText = multiCreateUserPwEditText;
    this.multiCreateUserPwTil = multiCreateUserPwTil;
    this.multiCreateUserSaveBtn = multiCreateUserSaveBtn;
    this.root = root;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiCreateUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiCreateUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and then added by hand, so a given parent provides layout
    // parameters either way.
    View root = inflater.inflate(R.layout.fragment_multi_create_user, parent, false);
    if (attachToParent) {
      // A true flag requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a ScrollView whose descendants carry all fifteen ids. The cast to ScrollView runs
   * last, after every lookup has passed.
   */
  @NonNull
  public static FragmentMultiCreateUserBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block.
    int id;
    missingId: {
      id = R.id.multi_create_user_change_password_btn;
      Button multiCreateUserChangePasswordBtn = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserChangePasswordBtn == null) {
        break missingId;
      }

      id = R.id.multi_create_user_conf_pw_edit_text;
      TextInputEditText multiCreateUserConfPwEditText = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserConfPwEditText == null) {
        break missingId;
      }

      id = R.id.multi_create_user_conf_pw_til;
      TextInputLayout multiCreateUserConfPwTil = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserConfPwTil == null) {
        break missingId;
      }

      id = R.id.multi_create_user_create_group;
      Group multiCreateUserCreateGroup = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserCreateGroup == null) {
        break missingId;
      }

      id = R.id.multi_create_user_delete_btn;
      Button multiCreateUserDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserDeleteBtn == null) {
        break missingId;
      }

      id = R.id.multi_create_user_display_name_til;
      TextInputLayout multiCreateUserDisplayNameTil = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserDisplayNameTil == null) {
        break missingId;
      }

      id = R.id.multi_create_user_edit_group;
      Group multiCreateUserEditGroup = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserEditGroup == null) {
        break missingId;
      }

      id = R.id.multi_create_user_mob_num_edit_text;
      TextInputEditText multiCreateUserMobNumEditText = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserMobNumEditText == null) {
        break missingId;
      }

      id = R.id.multi_create_user_mob_num_till;
      TextInputLayout multiCreateUserMobNumTill = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserMobNumTill == null) {
        break missingId;
      }

      id = R.id.multi_create_user_ok_btn;
      Button multiCreateUserOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserOkBtn == null) {
        break missingId;
      }

      id = R.id.multi_create_user_profile_image;
      ImageView multiCreateUserProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserProfileImage == null) {
        break missingId;
      }

      id = R.id.multi_create_user_pw_edit_text;
      TextInputEditText multiCreateUserPwEditText = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserPwEditText == null) {
        break missingId;
      }

      id = R.id.multi_create_user_pw_til;
      TextInputLayout multiCreateUserPwTil = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserPwTil == null) {
        break missingId;
      }

      id = R.id.multi_create_user_save_btn;
      Button multiCreateUserSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserSaveBtn == null) {
        break missingId;
      }

      // The inner container is required too: a layout with the other fourteen views but no view
      // with this id still throws.
      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly. Neighbouring
      // parameters share types (four Buttons, four TextInputLayouts, three TextInputEditTexts), so
      // a swap would still compile.
      return new FragmentMultiCreateUserBinding((ScrollView) rootView,
          multiCreateUserChangePasswordBtn, multiCreateUserConfPwEditText,
          multiCreateUserConfPwTil, multiCreateUserCreateGroup, multiCreateUserDeleteBtn,
          multiCreateUserDisplayNameTil, multiCreateUserEditGroup,
          multiCreateUserMobNumEditText, multiCreateUserMobNumTill, multiCreateUserOkBtn,
          multiCreateUserProfileImage, multiCreateUserPwEditText, multiCreateUserPwTil,
          multiCreateUserSaveBtn, root);
    }
    // Example: if multi_create_user_save_btn is absent, the first thirteen lookups pass and id is
    // left at that button's id, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
