/*
 * Binds the views of the fragment_register_user layout to typed final fields, so callers reach
 * each widget without repeated lookups. Either inflate overload parses the layout and hands the
 * new tree to bind. Bind can also be called directly on a tree inflated elsewhere. It searches for
 * every required child id in a fixed order and passes the results to the private constructor. A
 * binding is created only through bind, so every public field is non-null once construction
 * finishes, and a layout lacking any of the ids makes bind throw instead. The top of the tree is a
 * ScrollView, exposed both by getRoot and by the scrollView field.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

import custom.phone_input.PhoneInputFilledBox;

import se.weltalor.android.tyra.R;

/**
 * All fields are final and set once from bind's lookups, so an instance stays tied to the one view
 * tree it was built from.
 */
public final class FragmentRegisterUserBinding implements ViewBinding {
  /**
   * Top of the tree, returned by getRoot; bind casts the passed view to ScrollView, so a layout
   * whose top element is another type fails at that cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View checkinOutHalfCircle;

  @NonNull
  public final ImageView checkinOutItemTimePicLabel;

  @NonNull
  public final ImageView createUserPicPImage;

  @NonNull
  public final RelativeLayout createUserPicPImageRelLay;

  /**
   * Plain View fields like this one only require that the id exists; any View subclass in the
   * layout is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View dividerConvert;

  @NonNull
  public final TextInputLayout registerAddress;

  /**
   * A ConstraintLayout Group holds no children; it applies its visibility to the views it
   * references, so toggling it shows or hides them together. The same holds for the other Group
   * fields.
   */
  @NonNull
  public final Group registerAgreementGroup;

  @NonNull
  public final TextView registerAgreementText;

  @NonNull
  public final TextInputLayout registerAreaCode;

  @NonNull
  public final MaterialButton registerChangeNinBtn;

  @NonNull
  public final MaterialButton registerChangePwBtn;

  @NonNull
  public final CheckedTextView registerCheckView;

  @NonNull
  public final TextInputLayout registerCity;

  @NonNull
  public final MaterialButton registerConnectToBiometricsBtn;

  @NonNull
  public final MaterialButton registerConvertButton;

  @NonNull
  public final Group registerConvertGroup;

  @NonNull
  public final TextView registerConvertInfoLabel;

  @NonNull
  public final Button registerDeleteButton;

  @NonNull
  public final TextInputLayout registerEmail;

  @NonNull
  public final TextInputEditText registerEmailEditText;

  @NonNull
  public final TextInputLayout registerFirstname;

  @NonNull
  public final Button registerInfo;

  @NonNull
  public final TextInputLayout registerLastname;

  @NonNull
  public final Group registerNameGroup;

  /**
   * Custom widget type; bind fetches it like any other view, so the layout must declare a
   * compatible class under this id or the typed lookup fails.
   */
  @NonNull
  public final PhoneInputFilledBox registerPhoneNumber;

  @NonNull
  public final PhoneInputFilledBox registerPhoneOther;

  @NonNull
  public final Group registerPinGroup;

  @NonNull
  public final Button registerPinInfo;

  @NonNull
  public final TextInputLayout registerPw;

  @NonNull
  public final TextInputLayout registerPwAgain;

  @NonNull
  public final Group registerPwGroup;

  @NonNull
  public final TextView registerPwInfo;

  @NonNull
  public final MaterialButton registerSetPinBtn;

  @NonNull
  public final TextInputLayout registerVisibility;

  @NonNull
  public final ImageView registerVisibilityArrow;

  @NonNull
  public final TextInputEditText registerVisibilityEditText;

  /**
   * Inner ConstraintLayout found by the id named root; it is a different view from getRoot(),
   * which returns the outer ScrollView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View schedDivider;

  /**
   * Same object as rootView: bind assigns the cast root instead of looking up a child, so
   * getRoot() and this field refer to one view.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RelativeLayout userSettingsHalfMoonRelLay;

  @NonNull
  public final ProgressBar userVisibilityProgress;

  /**
   * Private, so only bind can create an instance, and only after every lookup has succeeded; it
   * stores its arguments unchecked and relies on bind for the non-null guarantee.
   */
  private FragmentRegisterUserBinding(@NonNull ScrollView rootView,
      @NonNull View checkinOutHalfCircle, @NonNull ImageView checkinOutItemTimePicLabel,
      @NonNull ImageView createUserPicPImage, @NonNull RelativeLayout createUserPicPImageRelLay,
      @NonNull View divider, @NonNull View divider2, @NonNull View divider3,
      @NonNull View dividerConvert, @NonNull TextInputLayout registerAddress,
      @NonNull Group registerAgreementGroup, @NonNull TextView registerAgreementText,
      @NonNull TextInputLayout registerAreaCode, @NonNull MaterialButton registerChangeNinBtn,
      @NonNull MaterialButton registerChangePwBtn, @NonNull CheckedTextView registerCheckView,
      @NonNull TextInputLayout registerCity,
      @NonNull MaterialButton registerConnectToBiometricsBtn,
      @NonNull MaterialButton registerConvertButton, @NonNull Group registerConvertGroup,
      @NonNull TextView registerConvertInfoLabel, @NonNull Button registerDeleteButton,
      @NonNull TextInputLayout registerEmail, @NonNull TextInputEditText registerEmailEditText,
      @NonNull TextInputLayout registerFirstname, @NonNull Button registerInfo,
      @NonNull TextInputLayout registerLastname, @NonNull Group registerNameGroup,
      @NonNull PhoneInputFilledBox registerPhoneNumber,
      @NonNull PhoneInputFilledBox registerPhoneOther, @NonNull Group registerPinGroup,
      @NonNull Button registerPinInfo, @NonNull TextInputLayout registerPw,
      @NonNull TextInputLayout registerPwAgain, @NonNull Group registerPwGroup,
      @NonNull TextView registerPwInfo, @NonNull MaterialButton registerSetPinBtn,
      @NonNull TextInputLayout registerVisibility, @NonNull ImageView registerVisibilityArrow,
      @NonNull TextInputEditText registerVisibilityEditText, @NonNull ConstraintLayout root,
      @NonNull View schedDivider, @NonNull ScrollView scrollView,
      @NonNull RelativeLayout userSettingsHalfMoonRelLay,
      @NonNull ProgressBar userVisibilityProgress) {
    this.rootView = rootView;
    this.checkinOutHalfCircle = checkinOutHalfCircle;
    this.checkinOutItemTimePicLabel = checkinOutItemTimePicLabel;
    this.createUserPicPImage = createUserPicPImage;
    this.createUserPicPImageRelLay = createUserPicPImageRelLay;
    this.divider = divider;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.dividerConvert = dividerConvert;
    this.registerAddress = registerAddress;
    this.registerAgreementGroup = registerAgreementGroup;
    this.registerAgreementText = registerAgreementText;
    this.registerAreaCode = registerAreaCode;
    this.registerChangeNinBtn = registerChangeNinBtn;
    this.registerChangePwBtn = registerChangePwBtn;
    this.registerCheckView = registerCheckView;
    this.registerCity = registerCity;
    this.registerConnectToBiometricsBtn = registerConnectToBiometricsBtn;
    this.registerConvertButton = registerConvertButton;
    this.registerConvertGroup = registerConvertGroup;
    this.registerConvertInfoLabel = registerConvertInfoLabel;
    this.registerDeleteButton = registerDeleteButton;
    this.registerEmail = registerEmail;
    this.registerEmailEditText = registerEmailEditText;
    this.registerFirstname = registerFirstname;
    this.registerInfo = registerInfo;
    this.registerLastname = registerLastname;
    this.registerNameGroup = registerNameGroup;
    this.registerPhoneNumber = registerPhoneNumber;
    this.registerPhoneOther = registerPhoneOther;
    this.registerPinGroup = registerPinGroup;
    this.registerPinInfo = registerPinInfo;
    this.registerPw = registerPw;
    this.registerPwAgain = registerPwAgain;
    this.registerPwGroup = registerPwGroup;
    this.registerPwInfo = registerPwInfo;
    this.registerSetPinBtn = registerSetPinBtn;
    this.registerVisibility = registerVisibility;
    this.registerVisibilityArrow = registerVisibilityArrow;
    this.registerVisibilityEditText = registerVisibilityEditText;
    this.root = root;
    this.schedDivider = schedDivider;
    this.scrollView = scrollView;
    this.userSettingsHalfMoonRelLay = userSettingsHalfMoonRelLay;
    this.userVisibilityProgress = userVisibilityProgress;
  }

  /**
   * Returns the outer ScrollView, the view to place in a window or container, whereas the root
   * field is an inner layout.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent and no attach; with a null parent the inflater has no
   * container to build the root's layout params from, so its layout_ attributes are not applied.
   */
  @NonNull
  public static FragmentRegisterUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and attaches by hand afterwards, so the inflated view
   * is the layout's own top element rather than parent, which is what bind expects. Parent is
   * still passed so the root gets layout params suited to it. When attachToParent is true, parent
   * must be non-null because addView is called on it.
   */
  @NonNull
  public static FragmentRegisterUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_register_user, parent, false);
    // Attaching happens before binding, so if bind then throws, the incomplete tree has already
    // been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree built from this layout, including one inflated elsewhere. Each lookup's
   * generic result is cast on assignment to the local's type, so a view with the right id but an
   * incompatible class fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static FragmentRegisterUserBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; leaves the block with the id of the first missing one.
    int id;
    // Every lookup writes its id to id before searching, so a break leaves id naming exactly the
    // view that was absent. For example, if all lookups before register_pw succeed and register_pw
    // is absent, id holds R.id.register_pw when control reaches the throw, and the remaining
    // lookups are skipped.
    missingId: {
      id = R.id.checkin_out_half_circle;
      View checkinOutHalfCircle = ViewBindings.findChildViewById(rootView, id);
      if (checkinOutHalfCircle == null) {
        break missingId;
      }

      id = R.id.checkin_out_item_time_pic_label;
      ImageView checkinOutItemTimePicLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkinOutItemTimePicLabel == null) {
        break missingId;
      }

      id = R.id.create_user_pic_p_image;
      ImageView createUserPicPImage = ViewBindings.findChildViewById(rootView, id);
      if (createUserPicPImage == null) {
        break missingId;
      }

      id = R.id.create_user_pic_p_image_rel_lay;
      RelativeLayout createUserPicPImageRelLay = ViewBindings.findChildViewById(rootView, id);
      if (createUserPicPImageRelLay == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider_convert;
      View dividerConvert = ViewBindings.findChildViewById(rootView, id);
      if (dividerConvert == null) {
        break missingId;
      }

      id = R.id.register_address;
      TextInputLayout registerAddress = ViewBindings.findChildViewById(rootView, id);
      if (registerAddress == null) {
        break missingId;
      }

      id = R.id.register_agreement_group;
      Group registerAgreementGroup = ViewBindings.findChildViewById(rootView, id);
      if (registerAgreementGroup == null) {
        break missingId;
      }

      id = R.id.register_agreement_text;
      TextView registerAgreementText = ViewBindings.findChildViewById(rootView, id);
      if (registerAgreementText == null) {
        break missingId;
      }

      id = R.id.register_area_code;
      TextInputLayout registerAreaCode = ViewBindings.findChildViewById(rootView, id);
      if (registerAreaCode == null) {
        break missingId;
      }

      id = R.id.register_change_nin_btn;
      MaterialButton registerChangeNinBtn = ViewBindings.findChildViewById(rootView, id);
      if (registerChangeNinBtn == null) {
        break missingId;
      }

      id = R.id.register_change_pw_btn;
      MaterialButton registerChangePwBtn = ViewBindings.findChildViewById(rootView, id);
      if (registerChangePwBtn == null) {
        break missingId;
      }

      id = R.id.register_check_view;
      CheckedTextView registerCheckView = ViewBindings.findChildViewById(rootView, id);
      if (registerCheckView == null) {
        break missingId;
      }

      id = R.id.register_city;
      TextInputLayout registerCity = ViewBindings.findChildViewById(rootView, id);
      if (registerCity == null) {
        break missingId;
      }

      id = R.id.register_connect_to_biometrics_btn;
      MaterialButton registerConnectToBiometricsBtn = ViewBindings.findChildViewById(rootView, id);
      if (registerConnectToBiometricsBtn == null) {
        break missingId;
      }

      id = R.id.register_convert_button;
      MaterialButton registerConvertButton = ViewBindings.findChildViewById(rootView, id);
      if (registerConvertButton == null) {
        break missingId;
      }

      id = R.id.register_convert_group;
      Group registerConvertGroup = ViewBindings.findChildViewById(rootView, id);
      if (registerConvertGroup == null) {
        break missingId;
      }

      id = R.id.register_convert_info_label;
      TextView registerConvertInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (registerConvertInfoLabel == null) {
        break missingId;
      }

      id = R.id.register_delete_button;
      Button registerDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (registerDeleteButton == null) {
        break missingId;
      }

      id = R.id.register_email;
      TextInputLayout registerEmail = ViewBindings.findChildViewById(rootView, id);
      if (registerEmail == null) {
        break missingId;
      }

      id = R.id.register_email_edit_text;
      TextInputEditText registerEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (registerEmailEditText == null) {
        break missingId;
      }

      id = R.id.register_firstname;
      TextInputLayout registerFirstname = ViewBindings.findChildViewById(rootView, id);
      if (registerFirstname == null) {
        break missingId;
      }

      id = R.id.register_info;
      Button registerInfo = ViewBindings.findChildViewById(rootView, id);
      if (registerInfo == null) {
        break missingId;
      }

      id = R.id.register_lastname;
      TextInputLayout registerLastname = ViewBindings.findChildViewById(rootView, id);
      if (registerLastname == null) {
        break missingId;
      }

      id = R.id.register_name_group;
      Group registerNameGroup = ViewBindings.findChildViewById(rootView, id);
      if (registerNameGroup == null) {
        break missingId;
      }

      id = R.id.register_phone_number;
      PhoneInputFilledBox registerPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (registerPhoneNumber == null) {
        break missingId;
      }

      id = R.id.register_phone_other;
      PhoneInputFilledBox registerPhoneOther = ViewBindings.findChildViewById(rootView, id);
      if (registerPhoneOther == null) {
        break missingId;
      }

      id = R.id.register_pin_group;
      Group registerPinGroup = ViewBindings.findChildViewById(rootView, id);
      if (registerPinGroup == null) {
        break missingId;
      }

      id = R.id.register_pin_info;
      Button registerPinInfo = ViewBindings.findChildViewById(rootView, id);
      if (registerPinInfo == null) {
        break missingId;
      }

      id = R.id.register_pw;
      TextInputLayout registerPw = ViewBindings.findChildViewById(rootView, id);
      if (registerPw == null) {
        break missingId;
      }

      id = R.id.register_pw_again;
      TextInputLayout registerPwAgain = ViewBindings.findChildViewById(rootView, id);
      if (registerPwAgain == null) {
        break missingId;
      }

      id = R.id.register_pw_group;
      Group registerPwGroup = ViewBindings.findChildViewById(rootView, id);
      if (registerPwGroup == null) {
        break missingId;
      }

      id = R.id.register_pw_info;
      TextView registerPwInfo = ViewBindings.findChildViewById(rootView, id);
      if (registerPwInfo == null) {
        break missingId;
      }

      id = R.id.register_set_pin_btn;
      MaterialButton registerSetPinBtn = ViewBindings.findChildViewById(rootView, id);
      if (registerSetPinBtn == null) {
        break missingId;
      }

      id = R.id.register_visibility;
      TextInputLayout registerVisibility = ViewBindings.findChildViewById(rootView, id);
      if (registerVisibility == null) {
        break missingId;
      }

      id = R.id.register_visibility_arrow;
      ImageView registerVisibilityArrow = ViewBindings.findChildViewById(rootView, id);
      if (registerVisibilityArrow == null) {
        break missingId;
      }

      id = R.id.register_visibility_edit_text;
      TextInputEditText registerVisibilityEditText = ViewBindings.findChildViewById(rootView, id);
      if (registerVisibilityEditText == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.sched_divider;
      View schedDivider = ViewBindings.findChildViewById(rootView, id);
      if (schedDivider == null) {
        break missingId;
      }

      // The scroll view is the root itself, cast rather than searched for among its children. The
      // cast sits between lookups, so a root that is not a ScrollView surfaces as
      // ClassCastException only once every earlier id has been found.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.user_settings_half_moon_rel_lay;
      RelativeLayout userSettingsHalfMoonRelLay = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsHalfMoonRelLay == null) {
        break missingId;
      }

      id = R.id.userVisibilityProgress;
      ProgressBar userVisibilityProgress = ViewBindings.findChildViewById(rootView, id);
      if (userVisibilityProgress == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The argument order must match the constructor's
      // parameter list: many parameters share a type (View, TextInputLayout, Group,
      // MaterialButton), so a swap would still compile but would bind the wrong widget to a field.
      return new FragmentRegisterUserBinding((ScrollView) rootView, checkinOutHalfCircle,
          checkinOutItemTimePicLabel, createUserPicPImage, createUserPicPImageRelLay, divider,
          divider2, divider3, dividerConvert, registerAddress, registerAgreementGroup,
          registerAgreementText, registerAreaCode, registerChangeNinBtn, registerChangePwBtn,
          registerCheckView, registerCity, registerConnectToBiometricsBtn, registerConvertButton,
          registerConvertGroup, registerConvertInfoLabel, registerDeleteButton, registerEmail,
          registerEmailEditText, registerFirstname, registerInfo, registerLastname,
          registerNameGroup, registerPhoneNumber, registerPhoneOther, registerPinGroup,
          registerPinInfo, registerPw, registerPwAgain, registerPwGroup, registerPwInfo,
          registerSetPinBtn, registerVisibility, registerVisibilityArrow,
          registerVisibilityEditText, root, schedDivider, scrollView, userSettingsHalfMoonRelLay,
          userVisibilityProgress);
    }
    // getResourceName gives the full package:type/entry form, so a missing register_city produces
    // a message ending in id/register_city.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a binding with absent views. The
    // message names only the first missing id in lookup order, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
