/*
 * Inflates the contact add/edit screen layout, or takes an already inflated root, and finds each
 * required child view by resource id. It keeps the views in final public fields so callers can
 * reach them without their own lookups. Both inflate overloads end in bind, so every instance
 * comes out of bind's checks. bind stops at the first id it cannot find and throws, so no instance
 * ever holds a null view. The root must be a FrameLayout, because bind casts it to one after all
 * lookups succeed.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import custom.phone_input.PhoneInputOutlinedBox;

import se.weltalor.android.tyra.R;

/**
 * Holds one reference per required view plus the root. Instances are immutable and are only built
 * by bind through the private constructor, so a binding stays tied to the view tree it was made
 * from.
 */
public final class ContactAddEditContactLayoutBinding implements ViewBinding {
  /**
   * The view bind received, cast to FrameLayout; getRoot returns this exact object, not a copy or
   * the inflation parent.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton addButton;

  @NonNull
  public final ConstraintLayout addContactFunctionsLayout;

  @NonNull
  public final View checkinOutHalfCircle;

  @NonNull
  public final ImageView checkinOutItemTimePicLabel;

  /**
   * A SwitchCompat from AppCompat rather than the platform Switch; the lookup's declared type must
   * match the class the layout really creates.
   */
  @NonNull
  public final SwitchCompat consentSwitch;

  /**
   * The EditText fields and the TextInputLayout fields below are found by separate ids, so a
   * layout missing either half of a pair fails the whole bind.
   */
  @NonNull
  public final EditText contactAddressEditText;

  @NonNull
  public final TextInputLayout contactAddressTextinputLayout;

  @NonNull
  public final EditText contactCityEditText;

  @NonNull
  public final TextInputLayout contactCityTextinputLayout;

  @NonNull
  public final TextView contactConsentCheckedTextview;

  @NonNull
  public final ImageView contactConsentInfoImage;

  @NonNull
  public final EditText contactEmailEditText;

  @NonNull
  public final TextInputLayout contactEmailTextinputLayout;

  @NonNull
  public final EditText contactFirstNameEditText;

  @NonNull
  public final TextInputLayout contactFirstNameTextinputLayout;

  @NonNull
  public final EditText contactLastNameEditText;

  @NonNull
  public final TextInputLayout contactLastNameTextinputLayout;

  @NonNull
  public final EditText contactNinEditText;

  @NonNull
  public final TextInputLayout contactNinTextinputLayout;

  @NonNull
  public final EditText contactRelationEditText;

  @NonNull
  public final TextInputLayout contactRelationTextinputLayout;

  @NonNull
  public final TextView contactWorkTitleTv;

  @NonNull
  public final EditText contactZipCodeEditText;

  @NonNull
  public final TextInputLayout contactZipCodeTextinputLayout;

  @NonNull
  public final ConstraintLayout editContactFunctionsLayout;

  /**
   * Two fields share the custom PhoneInputOutlinedBox type but use distinct ids,
   * other_phone_layout and phone_layout, so swapping those ids in the layout would silently swap
   * these fields.
   */
  @NonNull
  public final PhoneInputOutlinedBox otherPhoneLayout;

  @NonNull
  public final PhoneInputOutlinedBox phoneLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final ConstraintLayout userSettingsHalfMoonRelLay;

  private ContactAddEditContactLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton addButton, @NonNull ConstraintLayout addContactFunctionsLayout,
      @NonNull View checkinOutHalfCircle, @NonNull ImageView checkinOutItemTimePicLabel,
      @NonNull SwitchCompat consentSwitch, @NonNull EditText contactAddressEditText,
      @NonNull TextInputLayout contactAddressTextinputLayout, @NonNull EditText contactCityEditText,
      @NonNull TextInputLayout contactCityTextinputLayout,
      @NonNull TextView contactConsentCheckedTextview, @NonNull ImageView contactConsentInfoImage,
      @NonNull EditText contactEmailEditText, @NonNull TextInputLayout contactEmailTextinputLayout,
      @NonNull EditText contactFirstNameEditText,
      @NonNull TextInputLayout contactFirstNameTextinputLayout,
      @NonNull EditText contactLastNameEditText,
      @NonNull TextInputLayout contactLastNameTextinputLayout, @NonNull EditText contactNinEditText,
      @NonNull TextInputLayout contactNinTextinputLayout,
      @NonNull EditText contactRelationEditText,
      @NonNull TextInputLayout contactRelationTextinputLayout,
      @NonNull TextView contactWorkTitleTv, @NonNull EditText contactZipCodeEditText,
      @NonNull TextInputLayout contactZipCodeTextinputLayout,
      @NonNull ConstraintLayout editContactFunctionsLayout,
      @NonNull PhoneInputOutlinedBox otherPhoneLayout, @NonNull PhoneInputOutlinedBox phoneLayout,
      @NonNull ProgressBar progressBar, @NonNull MaterialButton saveButton,
      @NonNull ImageView userImage, @NonNull ConstraintLayout userSettingsHalfMoonRelLay) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.addContactFunctionsLayout = addContactFunctionsLayout;
    this.checkinOutHalfCircle = checkinOutHalfCircle;
    this.checkinOutItemTimePicLabel = checkinOutItemTimePicLabel;
    this.consentSwitch = consentSwitch;
    this.contactAddressEditText = contactAddressEditText;
    this.contactAddressTextinputLayout = contactAddressTextinputLayout;
    this.contactCityEditText = contactCityEditText;
    this.contactCityTextinputLayout = contactCityTextinputLayout;
    this.contactConsentCheckedTextview = contactConsentCheckedTextview;
    this.contactConsentInfoImage = contactConsentInfoImage;
    this.contactEmailEditText = contactEmailEditText;
    this.contactEmailTextinputLayout = contactEmailTextinputLayout;
    this.contactFirstNameEditText = contactFirstNameEditText;
    this.contactFirstNameTextinputLayout = contactFirstNameTextinputLayout;
    this.contactLastNameEditText = contactLastNameEditText;
    this.contactLastNameTextinputLayout = contactLastNameTextinputLayout;
    this.contactNinEditText = contactNinEditText;
    this.contactNinTextinputLayout = contactNinTextinputLayout;
    this.contactRelationEditText = contactRelationEditText;
    this.contactRelationTextinputLayout = contactRelationTextinputLayout;
    this.contactWorkTitleTv = contactWorkTitleTv;
    this.contactZipCodeEditText = contactZipCodeEditText;
    this.contactZipCodeTextinputLayout = contactZipCodeTextinputLayout;
    this.editContactFunctionsLayout = editContactFunctionsLayout;
    this.otherPhoneLayout = otherPhoneLayout;
    this.phoneLayout = phoneLayout;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
    this.userImage = userImage;
    this.userSettingsHalfMoonRelLay = userSettingsHalfMoonRelLay;
  }

  /**
   * Returns the root FrameLayout with its narrower type; callers place this view, not a child, on
   * screen.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout parameters are not resolved
   * against any container; the caller must add the root somewhere itself.
   */
  @NonNull
  public static ContactAddEditContactLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the caller must pass a non-null parent, or parent.addView throws a
   * NullPointerException after inflation has already run.
   */
  @NonNull
  public static ContactAddEditContactLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, because LayoutInflater.inflate returns the parent rather
    // than the inflated root when it attaches; bind would then search the wrong view. The parent
    // is still passed so the root's layout parameters are built for that container type.
    View root = inflater.inflate(R.layout.contact_add_edit_contact_layout, parent, false);
    if (attachToParent) {
      // Attaching happens by hand after inflation, so the root inflated from the layout, not the
      // parent, is what bind receives next.
      parent.addView(root);
    }
    // bind runs after any attach, so its lookups search only the inflated tree, never the parent's
    // other children.
    return bind(root);
  }

  /**
   * Also usable on a root inflated elsewhere, for example by a list adapter, as long as that root
   * is a FrameLayout holding all required ids.
   */
  @NonNull
  public static ContactAddEditContactLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // A labeled block: each failed lookup breaks out past the return to the throw, with id still
    // holding the id that failed. Lookups run in a fixed order, so when several views are missing
    // only the first one in this order is reported.
    missingId: {
      id = R.id.add_button;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when nothing matches. Its result type is inferred from the assignment, so a view of
      // another class under this id throws ClassCastException here rather than breaking to the
      // report.
      MaterialButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.add_contact_functions_layout;
      ConstraintLayout addContactFunctionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (addContactFunctionsLayout == null) {
        break missingId;
      }

      id = R.id.checkin_out_half_circle;
      // Declared as plain View, so any view class under checkin_out_half_circle is accepted and
      // only its presence is checked.
      View checkinOutHalfCircle = ViewBindings.findChildViewById(rootView, id);
      if (checkinOutHalfCircle == null) {
        break missingId;
      }

      id = R.id.checkin_out_item_time_pic_label;
      ImageView checkinOutItemTimePicLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkinOutItemTimePicLabel == null) {
        break missingId;
      }

      id = R.id.consent_switch;
      SwitchCompat consentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (consentSwitch == null) {
        break missingId;
      }

      id = R.id.contact_address_edit_text;
      EditText contactAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (contactAddressEditText == null) {
        break missingId;
      }

      id = R.id.contact_address_textinput_layout;
      TextInputLayout contactAddressTextinputLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactAddressTextinputLayout == null) {
        break missingId;
      }

      id = R.id.contact_city_edit_text;
      EditText contactCityEditText = ViewBindings.findChildViewById(rootView, id);
      if (contactCityEditText == null) {
        break missingId;
      }

      id = R.id.contact_city_textinput_layout;
      TextInputLayout contactCityTextinputLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactCityTextinputLayout == null) {
        break missingId;
      }

      id = R.id.contact_consent_checked_textview;
      TextView contactConsentCheckedTextview = ViewBindings.findChildViewById(rootView, id);
      if (contactConsentCheckedTextview == null) {
        break missingId;
      }

      id = R.id.contact_consent_info_image;
      ImageView contactConsentInfoImage = ViewBindings.findChildViewById(rootView, id);
      if (contactConsentInfoImage == null) {
        break missingId;
      }

      id = R.id.contact_email_edit_text;
      EditText contactEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (contactEmailEditText == null) {
        break missingId;
      }

      id = R.id.contact_email_textinput_layout;
      TextInputLayout contactEmailTextinputLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactEmailTextinputLayout == null) {
        break missingId;
      }

      id = R.id.contact_first_name_edit_text;
      EditText contactFirstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (contactFirstNameEditText == null) {
        break missingId;
      }

      id = R.id.contact_first_name_textinput_layout;
      TextInputLayout contactFirstNameTextinputLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactFirstNameTextinputLayout == null) {
        break missingId;
      }

      id = R.id.contact_last_name_edit_text;
      EditText contactLastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (contactLastNameEditText == null) {
        break missingId;
      }

      id = R.id.contact_last_name_textinput_layout;
      TextInputLayout contactLastNameTextinputLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLastNameTextinputLayout == null) {
        break missingId;
      }

      id = R.id.contact_nin_edit_text;
      EditText contactNinEditText = ViewBindings.findChildViewById(rootView, id);
      if (contactNinEditText == null) {
        break missingId;
      }

      id = R.id.contact_nin_textinput_layout;
      TextInputLayout contactNinTextinputLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactNinTextinputLayout == null) {
        break missingId;
      }

      id = R.id.contact_relation_edit_text;
      EditText contactRelationEditText = ViewBindings.findChildViewById(rootView, id);
      if (contactRelationEditText == null) {
        break missingId;
      }

      id = R.id.contact_relation_textinput_layout;
      TextInputLayout contactRelationTextinputLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactRelationTextinputLayout == null) {
        break missingId;
      }

      id = R.id.contact_work_title_tv;
      TextView contactWorkTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (contactWorkTitleTv == null) {
        break missingId;
      }

      id = R.id.contact_zip_code_edit_text;
      EditText contactZipCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (contactZipCodeEditText == null) {
        break missingId;
      }

      id = R.id.contact_zip_code_textinput_layout;
      TextInputLayout contactZipCodeTextinputLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactZipCodeTextinputLayout == null) {
        break missingId;
      }

      id = R.id.edit_contact_functions_layout;
      ConstraintLayout editContactFunctionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (editContactFunctionsLayout == null) {
        break missingId;
      }

      id = R.id.other_phone_layout;
      // The same custom type is looked up twice; each lookup is checked on its own, so a layout
      // with only one of the two phone boxes still fails.
      PhoneInputOutlinedBox otherPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherPhoneLayout == null) {
        break missingId;
      }

      id = R.id.phone_layout;
      PhoneInputOutlinedBox phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.user_image;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.user_settings_half_moon_rel_lay;
      ConstraintLayout userSettingsHalfMoonRelLay = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsHalfMoonRelLay == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. The FrameLayout cast comes last, so a root of
      // another type passes every null check and then throws ClassCastException here.
      return new ContactAddEditContactLayoutBinding((FrameLayout) rootView, addButton,
          addContactFunctionsLayout, checkinOutHalfCircle, checkinOutItemTimePicLabel, consentSwitch,
          contactAddressEditText, contactAddressTextinputLayout, contactCityEditText,
          contactCityTextinputLayout, contactConsentCheckedTextview, contactConsentInfoImage,
          contactEmailEditText, contactEmailTextinputLayout, contactFirstNameEditText,
          contactFirstNameTextinputLayout, contactLastNameEditText, contactLastNameTextinputLayout,
          contactNinEditText, contactNinTextinputLayout, contactRelationEditText,
          contactRelationTextinputLayout, contactWorkTitleTv, contactZipCodeEditText,
          contactZipCodeTextinputLayout, editContactFunctionsLayout, otherPhoneLayout, phoneLayout,
          progressBar, saveButton, userImage, userSettingsHalfMoonRelLay);
    }
    // Turns the numeric id back into a readable name of the form package:id/entry. For example, if
    // save_button is absent but every earlier view is found, id equals R.id.save_button and the
    // name ends in id/save_button.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException whose message carries the resource name
    // from the line above, so a crash log names the exact missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
