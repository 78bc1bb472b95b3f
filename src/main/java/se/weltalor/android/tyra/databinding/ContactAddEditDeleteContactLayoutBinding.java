/*
 * Binds the views of one inflated contact form layout to typed final fields, so callers reach each
 * widget without repeated lookups. Every instance is created by bind, either called directly on an
 * existing view or reached through inflate, which inflates the layout resource and then passes its
 * root to bind. bind looks up each required child by id in a fixed order and builds the binding
 * only when all of them are found. The first absent view aborts construction with a
 * NullPointerException naming its id. The root must be a FrameLayout because bind casts it, and
 * instances hold nothing beyond these view references.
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
 * Every field is final and set once in the private constructor, so the set of views an instance
 * refers to never changes after bind returns.
 */
public final class ContactAddEditDeleteContactLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the return type from View to
   * FrameLayout.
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

  @NonNull
  public final SwitchCompat consentSwitch;

  /**
   * Each text field here is an EditText plus a TextInputLayout found through two separate ids, and
   * bind fails if either one is absent.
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
  public final MaterialButton deleteButton;

  @NonNull
  public final ConstraintLayout editContactFunctionsLayout;

  /**
   * Both phone fields use the PhoneInputOutlinedBox type and are found by id exactly like the
   * built-in widgets.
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
  public final TextView superAddContactConsentCheckedTextview;

  @NonNull
  public final ImageView superAddContactConsentInfoImage;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final ConstraintLayout userSettingsHalfMoonRelLay;

  private ContactAddEditDeleteContactLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton addButton, @NonNull ConstraintLayout addContactFunctionsLayout,
      @NonNull View checkinOutHalfCircle, @NonNull ImageView checkinOutItemTimePicLabel,
      @NonNull SwitchCompat consentSwitch, @NonNull EditText contactAddressEditText,
      @NonNull TextInputLayout contactAddressTextinputLayout,
      @NonNull EditText contactCityEditText, @NonNull TextInputLayout contactCityTextinputLayout,
      @NonNull EditText contactEmailEditText, @NonNull TextInputLayout contactEmailTextinputLayout,
      @NonNull EditText contactFirstNameEditText,
      @NonNull TextInputLayout contactFirstNameTextinputLayout,
      @NonNull EditText contactLastNameEditText,
      @NonNull TextInputLayout contactLastNameTextinputLayout,
      @NonNull EditText contactNinEditText, @NonNull TextInputLayout contactNinTextinputLayout,
      @NonNull EditText contactRelationEditText,
      @NonNull TextInputLayout contactRelationTextinputLayout,
      @NonNull TextView contactWorkTitleTv, @NonNull EditText contactZipCodeEditText,
      @NonNull TextInputLayout contactZipCodeTextinputLayout, @NonNull MaterialButton deleteButton,
      @NonNull ConstraintLayout editContactFunctionsLayout,
      @NonNull PhoneInputOutlinedBox otherPhoneLayout,
      @NonNull PhoneInputOutlinedBox phoneLayout, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton saveButton,
      @NonNull TextView superAddContactConsentCheckedTextview,
      @NonNull ImageView superAddContactConsentInfoImage, @NonNull ImageView userImage,
      @NonNull ConstraintLayout userSettingsHalfMoonRelLay) {
    // Each reference is stored exactly as received; the views stay owned by the inflated
    // hierarchy.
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
    this.deleteButton = deleteButton;
    this.editContactFunctionsLayout = editContactFunctionsLayout;
    this.otherPhoneLayout = otherPhoneLayout;
    this.phoneLayout = phoneLayout;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
    this.superAddContactConsentCheckedTextview = superAddContactConsentCheckedTextview;
    this.superAddContactConsentInfoImage = superAddContactConsentInfoImage;
    this.userImage = userImage;
    this.userSettingsHalfMoonRelLay = userSettingsHalfMoonRelLay;
  }

  /**
   * Returns the same FrameLayout that was passed to bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with no parent gives the inflater no container to build layout params from. The
   * caller must attach the returned root itself, for example with setContentView.
   */
  @NonNull
  public static ContactAddEditDeleteContactLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactAddEditDeleteContactLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true, because inflating with attach set returns
    // the parent instead of the layout root. The parent still supplies layout params here, and the
    // root is then added by hand.
    View root = inflater.inflate(R.layout.contact_add_edit_delete_contact_layout, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated root goes through the same validation as any externally supplied view.
    return bind(root);
  }

  /**
   * Works on any already-inflated view, such as a fragment's view. ViewBindings.findChildViewById
   * searches the root's children and their descendants, not the root itself.
   */
  @NonNull
  public static ContactAddEditDeleteContactLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break jumps past the return to the code after this block. Reaching that code therefore
    // means a lookup failed, and id still holds the id that failed.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so only one missing id is ever
      // reported. For example, if consent_switch and save_button are both absent, the error names
      // only consent_switch, because it is checked earlier.
      id = R.id.add_button;
      // The result type is inferred from the variable. A view that exists under this id but has a
      // different class fails with a ClassCastException at this assignment, not with the
      // missing-view error below.
      MaterialButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.add_contact_functions_layout;
      ConstraintLayout addContactFunctionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (addContactFunctionsLayout == null) {
        break missingId;
      }

      // Declared as plain View, so any view type carrying this id is accepted.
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

      id = R.id.delete_button;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.edit_contact_functions_layout;
      ConstraintLayout editContactFunctionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (editContactFunctionsLayout == null) {
        break missingId;
      }

      id = R.id.other_phone_layout;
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

      id = R.id.super_add_contact_consent_checked_textview;
      TextView superAddContactConsentCheckedTextview = ViewBindings.findChildViewById(rootView, id);
      if (superAddContactConsentCheckedTextview == null) {
        break missingId;
      }

      id = R.id.super_add_contact_consent_info_image;
      ImageView superAddContactConsentInfoImage = ViewBindings.findChildViewById(rootView, id);
      if (superAddContactConsentInfoImage == null) {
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

      // The cast requires the root to be a FrameLayout. Another root type throws a
      // ClassCastException here even after all children were found.
      return new ContactAddEditDeleteContactLayoutBinding((FrameLayout) rootView, addButton,
          addContactFunctionsLayout, checkinOutHalfCircle, checkinOutItemTimePicLabel, consentSwitch,
          contactAddressEditText, contactAddressTextinputLayout, contactCityEditText,
          contactCityTextinputLayout, contactEmailEditText, contactEmailTextinputLayout,
          contactFirstNameEditText, contactFirstNameTextinputLayout, contactLastNameEditText,
          contactLastNameTextinputLayout, contactNinEditText, contactNinTextinputLayout,
          contactRelationEditText, contactRelationTextinputLayout, contactWorkTitleTv,
          contactZipCodeEditText, contactZipCodeTextinputLayout, deleteButton,
          editContactFunctionsLayout, otherPhoneLayout, phoneLayout, progressBar, saveButton,
          superAddContactConsentCheckedTextview, superAddContactConsentInfoImage, userImage,
          userSettingsHalfMoonRelLay);
    }
    // Turns the numeric id into its package:type/entry resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as a NullPointerException rather than a checked exception, so
    // callers are not forced to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
