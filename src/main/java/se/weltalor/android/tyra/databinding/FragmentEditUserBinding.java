/*
 * Wraps the inflated fragment_edit_user layout and holds typed references to 44 of its child
 * views, so callers reach them through fields instead of repeated ID lookups. Control runs from
 * either inflate overload into bind. bind finds every child by its R.id value in a fixed order and
 * stops at the first one that is absent. Otherwise it passes all of them, plus the root, to the
 * private constructor. The root must be a FrameLayout and every listed ID must be present, or bind
 * throws. Once built, the object only hands out the same view references and keeps no other state.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class FragmentEditUserBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as FrameLayout because bind casts
   * the layout root to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The address, civic number, email, login method, mobile, other number, PIN and visibility rows
   * are MaterialCardView fields despite their Button suffix, so listeners and styling go through
   * the card API, not a Button's.
   */
  @NonNull
  public final MaterialCardView addressButton;

  @NonNull
  public final TextView addressHeader;

  @NonNull
  public final TextView addressLabel;

  @NonNull
  public final ImageView arrowAddress;

  @NonNull
  public final ImageView arrowEmail;

  @NonNull
  public final ImageView arrowMobile;

  @NonNull
  public final ImageView arrowOtherNr;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast, and bind
   * accepts a view of any class under this ID.
   */
  @NonNull
  public final View checkinOutHalfCircle;

  @NonNull
  public final ImageView checkinOutItemTimePicLabel;

  @NonNull
  public final MaterialCardView civicNoButton;

  @NonNull
  public final TextView civicNoHeader;

  @NonNull
  public final ImageView civicNoIcon;

  @NonNull
  public final TextView civicNoLabel;

  @NonNull
  public final TextView civicNoUnverifiedLabel;

  /**
   * The only MaterialButton among the fields; the other fields ending in Button are cards.
   */
  @NonNull
  public final MaterialButton deleteAccountButton;

  @NonNull
  public final ImageView editName;

  @NonNull
  public final MaterialCardView emailButton;

  @NonNull
  public final TextView emailHeader;

  @NonNull
  public final TextView emailLabel;

  /**
   * A ConstraintLayout Group: its visibility is applied to every view it references. Which views
   * those are is set in the layout, not here.
   */
  @NonNull
  public final Group loginGroup;

  @NonNull
  public final ImageView loginMethodArrow;

  @NonNull
  public final MaterialCardView loginMethodButton;

  @NonNull
  public final TextView loginMethodHeader;

  @NonNull
  public final TextView loginMethodLabel;

  @NonNull
  public final MaterialCardView mobileButton;

  @NonNull
  public final TextView mobileHeader;

  @NonNull
  public final TextView mobileLabel;

  @NonNull
  public final TextView myInfoHeader;

  @NonNull
  public final TextView name;

  @NonNull
  public final MaterialCardView otherNrButton;

  @NonNull
  public final TextView otherNrHeader;

  @NonNull
  public final TextView otherNrLabel;

  @NonNull
  public final MaterialCardView pinButton;

  /**
   * As with loginGroup, its visibility is pushed onto the views the layout assigns to it, so
   * toggling those children one by one can be overridden by this group.
   */
  @NonNull
  public final Group pinGroup;

  @NonNull
  public final TextView pinHeader;

  @NonNull
  public final TextView pinLabel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final ConstraintLayout userSettingsHalfMoonRelLay;

  @NonNull
  public final ImageView visibilityArrow;

  @NonNull
  public final MaterialCardView visibilityButton;

  /**
   * Third Group field; the same rule holds, so show or hide its members through this reference.
   */
  @NonNull
  public final Group visibilityGroup;

  @NonNull
  public final TextView visibilityHeader;

  @NonNull
  public final TextView visibilityLabel;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   * The parameters follow the field order. Many neighbouring parameters share a type, such as the
   * TextView headers and labels, so a mismatched argument order still compiles but binds the wrong
   * view.
   */
  private FragmentEditUserBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView addressButton, @NonNull TextView addressHeader,
      @NonNull TextView addressLabel, @NonNull ImageView arrowAddress,
      @NonNull ImageView arrowEmail, @NonNull ImageView arrowMobile,
      @NonNull ImageView arrowOtherNr, @NonNull View checkinOutHalfCircle,
      @NonNull ImageView checkinOutItemTimePicLabel, @NonNull MaterialCardView civicNoButton,
      @NonNull TextView civicNoHeader, @NonNull ImageView civicNoIcon, @NonNull TextView civicNoLabel,
      @NonNull TextView civicNoUnverifiedLabel, @NonNull MaterialButton deleteAccountButton,
      @NonNull ImageView editName, @NonNull MaterialCardView emailButton,
      @NonNull TextView emailHeader, @NonNull TextView emailLabel, @NonNull Group loginGroup,
      @NonNull ImageView loginMethodArrow, @NonNull MaterialCardView loginMethodButton,
      @NonNull TextView loginMethodHeader, @NonNull TextView loginMethodLabel,
      @NonNull MaterialCardView mobileButton, @NonNull TextView mobileHeader,
      @NonNull TextView mobileLabel, @NonNull TextView myInfoHeader, @NonNull TextView name,
      @NonNull MaterialCardView otherNrButton, @NonNull TextView otherNrHeader,
      @NonNull TextView otherNrLabel, @NonNull MaterialCardView pinButton, @NonNull Group pinGroup,
      @NonNull TextView pinHeader, @NonNull TextView pinLabel, @NonNull ProgressBar progressBar,
      @NonNull ImageView userImage, @NonNull ConstraintLayout userSettingsHalfMoonRelLay,
      @NonNull ImageView visibilityArrow, @NonNull MaterialCardView visibilityButton,
      @NonNull Group visibilityGroup, @NonNull TextView visibilityHeader,
      @NonNull TextView visibilityLabel) {
    // Each field is final and assigned once here, so a binding keeps the same view objects for its
    // lifetime; binding a new layout needs a new instance.
    this.rootView = rootView;
    this.addressButton = addressButton;
    this.addressHeader = addressHeader;
    this.addressLabel = addressLabel;
    this.arrowAddress = arrowAddress;
    this.arrowEmail = arrowEmail;
    this.arrowMobile = arrowMobile;
    this.arrowOtherNr = arrowOtherNr;
    this.checkinOutHalfCircle = checkinOutHalfCircle;
    this.checkinOutItemTimePicLabel = checkinOutItemTimePicLabel;
    this.civicNoButton = civicNoButton;
    this.civicNoHeader = civicNoHeader;
    this.civicNoIcon = civicNoIcon;
    this.civicNoLabel = civicNoLabel;
    this.civicNoUnverifiedLabel = civicNoUnverifiedLabel;
    this.deleteAccountButton = deleteAccountButton;
    this.editName = editName;
    this.emailButton = emailButton;
    this.emailHeader = emailHeader;
    this.emailLabel = emailLabel;
    this.loginGroup = loginGroup;
    this.loginMethodArrow = loginMethodArrow;
    this.loginMethodButton = loginMethodButton;
    this.loginMethodHeader = loginMethodHeader;
    this.loginMethodLabel = loginMethodLabel;
    this.mobileButton = mobileButton;
    this.mobileHeader = mobileHeader;
    this.mobileLabel = mobileLabel;
    this.myInfoHeader = myInfoHeader;
    this.name = name;
    this.otherNrButton = otherNrButton;
    this.otherNrHeader = otherNrHeader;
    this.otherNrLabel = otherNrLabel;
    this.pinButton = pinButton;
    this.pinGroup = pinGroup;
    this.pinHeader = pinHeader;
    this.pinLabel = pinLabel;
    this.progressBar = progressBar;
    this.userImage = userImage;
    this.userSettingsHalfMoonRelLay = userSettingsHalfMoonRelLay;
    this.visibilityArrow = visibilityArrow;
    this.visibilityButton = visibilityButton;
    this.visibilityGroup = visibilityGroup;
    this.visibilityHeader = visibilityHeader;
    this.visibilityLabel = visibilityLabel;
  }

  /**
   * Satisfies ViewBinding with a covariant FrameLayout return, so callers get the root's concrete
   * type without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentEditUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates fragment_edit_user, optionally attaches the root to parent, then runs bind on it. A
   * layout missing any required ID therefore fails here with bind's exception.
   */
  @NonNull
  public static FragmentEditUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the next step. The inflater still uses a non-null parent
    // to build the root's layout params, so these match the container even when the root is never
    // attached.
    View root = inflater.inflate(R.layout.fragment_edit_user, parent, false);
    // Callers that pass true must also pass a non-null parent, since the root is added to it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child of rootView in declaration order and returns a binding holding
   * all of them. It never returns null and throws on the first absent ID. It works on a root from
   * any source, for example one a caller has already inflated.
   */
  @NonNull
  public static FragmentEditUserBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, skipping the
    // return. Control cannot fall off the end of the block, because its last statement returns.
    missingId: {
      id = R.id.address_button;
      // findChildViewById is generic, so its result is cast to the declared variable type. A view
      // with this ID but of another class throws ClassCastException instead of the missing-view
      // error.
      MaterialCardView addressButton = ViewBindings.findChildViewById(rootView, id);
      if (addressButton == null) {
        break missingId;
      }

      id = R.id.address_header;
      TextView addressHeader = ViewBindings.findChildViewById(rootView, id);
      if (addressHeader == null) {
        // Example: if address_button exists but address_header does not, id already holds
        // R.id.address_header when this break runs. The exception then names address_header, and
        // the lookups after it are never tried.
        break missingId;
      }

      id = R.id.address_label;
      TextView addressLabel = ViewBindings.findChildViewById(rootView, id);
      if (addressLabel == null) {
        break missingId;
      }

      id = R.id.arrow_address;
      ImageView arrowAddress = ViewBindings.findChildViewById(rootView, id);
      if (arrowAddress == null) {
        break missingId;
      }

      id = R.id.arrow_email;
      ImageView arrowEmail = ViewBindings.findChildViewById(rootView, id);
      if (arrowEmail == null) {
        break missingId;
      }

      id = R.id.arrow_mobile;
      ImageView arrowMobile = ViewBindings.findChildViewById(rootView, id);
      if (arrowMobile == null) {
        break missingId;
      }

      id = R.id.arrow_other_nr;
      ImageView arrowOtherNr = ViewBindings.findChildViewById(rootView, id);
      if (arrowOtherNr == null) {
        break missingId;
      }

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

      id = R.id.civic_no_button;
      MaterialCardView civicNoButton = ViewBindings.findChildViewById(rootView, id);
      if (civicNoButton == null) {
        break missingId;
      }

      id = R.id.civic_no_header;
      TextView civicNoHeader = ViewBindings.findChildViewById(rootView, id);
      if (civicNoHeader == null) {
        break missingId;
      }

      id = R.id.civic_no_icon;
      ImageView civicNoIcon = ViewBindings.findChildViewById(rootView, id);
      if (civicNoIcon == null) {
        break missingId;
      }

      id = R.id.civic_no_label;
      TextView civicNoLabel = ViewBindings.findChildViewById(rootView, id);
      if (civicNoLabel == null) {
        break missingId;
      }

      id = R.id.civic_no_unverified_label;
      TextView civicNoUnverifiedLabel = ViewBindings.findChildViewById(rootView, id);
      if (civicNoUnverifiedLabel == null) {
        break missingId;
      }

      id = R.id.delete_account_button;
      MaterialButton deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      id = R.id.edit_name;
      ImageView editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.email_button;
      MaterialCardView emailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.email_header;
      TextView emailHeader = ViewBindings.findChildViewById(rootView, id);
      if (emailHeader == null) {
        break missingId;
      }

      id = R.id.email_label;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.login_group;
      // Groups are required here just like drawn views, so removing one from the layout makes bind
      // throw.
      Group loginGroup = ViewBindings.findChildViewById(rootView, id);
      if (loginGroup == null) {
        break missingId;
      }

      id = R.id.login_method_arrow;
      ImageView loginMethodArrow = ViewBindings.findChildViewById(rootView, id);
      if (loginMethodArrow == null) {
        break missingId;
      }

      id = R.id.login_method_button;
      MaterialCardView loginMethodButton = ViewBindings.findChildViewById(rootView, id);
      if (loginMethodButton == null) {
        break missingId;
      }

      id = R.id.login_method_header;
      TextView loginMethodHeader = ViewBindings.findChildViewById(rootView, id);
      if (loginMethodHeader == null) {
        break missingId;
      }

      id = R.id.login_method_label;
      TextView loginMethodLabel = ViewBindings.findChildViewById(rootView, id);
      if (loginMethodLabel == null) {
        break missingId;
      }

      id = R.id.mobile_button;
      MaterialCardView mobileButton = ViewBindings.findChildViewById(rootView, id);
      if (mobileButton == null) {
        break missingId;
      }

      id = R.id.mobile_header;
      TextView mobileHeader = ViewBindings.findChildViewById(rootView, id);
      if (mobileHeader == null) {
        break missingId;
      }

      id = R.id.mobile_label;
      TextView mobileLabel = ViewBindings.findChildViewById(rootView, id);
      if (mobileLabel == null) {
        break missingId;
      }

      id = R.id.my_info_header;
      TextView myInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (myInfoHeader == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.other_nr_button;
      MaterialCardView otherNrButton = ViewBindings.findChildViewById(rootView, id);
      if (otherNrButton == null) {
        break missingId;
      }

      id = R.id.other_nr_header;
      TextView otherNrHeader = ViewBindings.findChildViewById(rootView, id);
      if (otherNrHeader == null) {
        break missingId;
      }

      id = R.id.other_nr_label;
      TextView otherNrLabel = ViewBindings.findChildViewById(rootView, id);
      if (otherNrLabel == null) {
        break missingId;
      }

      id = R.id.pin_button;
      MaterialCardView pinButton = ViewBindings.findChildViewById(rootView, id);
      if (pinButton == null) {
        break missingId;
      }

      id = R.id.pin_group;
      Group pinGroup = ViewBindings.findChildViewById(rootView, id);
      if (pinGroup == null) {
        break missingId;
      }

      id = R.id.pin_header;
      TextView pinHeader = ViewBindings.findChildViewById(rootView, id);
      if (pinHeader == null) {
        break missingId;
      }

      id = R.id.pin_label;
      TextView pinLabel = ViewBindings.findChildViewById(rootView, id);
      if (pinLabel == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.user_image;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.user_settings_half_moon_rel_lay;
      // A nested container, looked up like a leaf view. Views inside it are still found by their
      // own lookups, since each search starts from rootView.
      ConstraintLayout userSettingsHalfMoonRelLay = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsHalfMoonRelLay == null) {
        break missingId;
      }

      id = R.id.visibility_arrow;
      ImageView visibilityArrow = ViewBindings.findChildViewById(rootView, id);
      if (visibilityArrow == null) {
        break missingId;
      }

      id = R.id.visibility_button;
      MaterialCardView visibilityButton = ViewBindings.findChildViewById(rootView, id);
      if (visibilityButton == null) {
        break missingId;
      }

      id = R.id.visibility_group;
      Group visibilityGroup = ViewBindings.findChildViewById(rootView, id);
      if (visibilityGroup == null) {
        break missingId;
      }

      id = R.id.visibility_header;
      TextView visibilityHeader = ViewBindings.findChildViewById(rootView, id);
      if (visibilityHeader == null) {
        break missingId;
      }

      id = R.id.visibility_label;
      // Last required lookup; reaching the next statement means all 44 views were found.
      TextView visibilityLabel = ViewBindings.findChildViewById(rootView, id);
      if (visibilityLabel == null) {
        break missingId;
      }

      // Casts the root to FrameLayout, so bind on a root of another class throws
      // ClassCastException even when every child is present. The arguments must stay in the
      // constructor's parameter order.
      return new FragmentEditUserBinding((FrameLayout) rootView, addressButton, addressHeader,
          addressLabel, arrowAddress, arrowEmail, arrowMobile, arrowOtherNr,
          checkinOutHalfCircle, checkinOutItemTimePicLabel, civicNoButton, civicNoHeader,
          civicNoIcon, civicNoLabel, civicNoUnverifiedLabel, deleteAccountButton, editName,
          emailButton, emailHeader, emailLabel, loginGroup, loginMethodArrow, loginMethodButton,
          loginMethodHeader, loginMethodLabel, mobileButton, mobileHeader, mobileLabel,
          myInfoHeader, name, otherNrButton, otherNrHeader, otherNrLabel, pinButton, pinGroup,
          pinHeader, pinLabel, progressBar, userImage, userSettingsHalfMoonRelLay, visibilityArrow,
          visibilityButton, visibilityGroup, visibilityHeader, visibilityLabel);
    }
    // Runs only after a break, with id still holding the ID that failed. getResourceName turns it
    // into the full package:type/entry name, for example one ending in id/address_header, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a binding with a null field can never be returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
