/*
 * Binds the views of the fragment_add_edit_alternative_contact layout, whose root is a
 * FrameLayout, to thirty-three typed public fields. Either inflate method delegates to bind, or an
 * existing tree is handed straight to bind. bind resolves the children one id at a time, in the
 * same order the fields are declared, and builds the instance only after all are found. The first
 * missing id ends the search and is named in a NullPointerException. The instance holds only final
 * references, so it stays tied to the tree it was built from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import custom.phone_input.PhoneInputOutlinedBox;

import se.weltalor.android.tyra.R;

public final class FragmentAddEditAlternativeContactBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed through getRoot and kept private, unlike the child fields.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton addButton;

  @NonNull
  public final ConstraintLayout addContactFunctionsLayout;

  /**
   * Declared as a plain View, so bind accepts any view class under camera_half_circle.
   */
  @NonNull
  public final View cameraHalfCircle;

  /**
   * One of three ImageView fields, along with contactConsentInfoImage and contactProfileImageView;
   * they are told apart only by id.
   */
  @NonNull
  public final ImageView cameraImageView;

  @NonNull
  public final ConstraintLayout cameraMoonLayout;

  @NonNull
  public final SwitchCompat consentSwitch;

  @NonNull
  public final TextView contactAddToChildLabel;

  /**
   * Each text field below is paired with a TextInputLayout field of the same prefix; both are
   * looked up separately, so neither reference is derived from the other.
   */
  @NonNull
  public final EditText contactAddressEditText;

  @NonNull
  public final TextInputLayout contactAddressTextinputLayout;

  @NonNull
  public final RecyclerView contactChildRecyclerView;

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
  public final ImageView contactProfileImageView;

  @NonNull
  public final EditText contactRelationEditText;

  @NonNull
  public final TextInputLayout contactRelationTextinputLayout;

  @NonNull
  public final EditText contactZipCodeEditText;

  @NonNull
  public final TextInputLayout contactZipCodeTextinputLayout;

  /**
   * bind requires this and addContactFunctionsLayout together, so the layout must contain both,
   * whichever one a caller shows.
   */
  @NonNull
  public final ConstraintLayout editContactFunctionsLayout;

  /**
   * This and phoneLayout share one type and differ only by id, so swapping the two ids in the
   * layout would swap them here without any error.
   */
  @NonNull
  public final PhoneInputOutlinedBox otherPhoneLayout;

  @NonNull
  public final ConstraintLayout outerConstraintLayout;

  @NonNull
  public final PhoneInputOutlinedBox phoneLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton saveButton;

  /**
   * Stores each view reference as given; only bind calls this, and only after every lookup has
   * returned non-null, which is what backs the NonNull annotations.
   */
  private FragmentAddEditAlternativeContactBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton addButton, @NonNull ConstraintLayout addContactFunctionsLayout,
      @NonNull View cameraHalfCircle, @NonNull ImageView cameraImageView,
      @NonNull ConstraintLayout cameraMoonLayout, @NonNull SwitchCompat consentSwitch,
      @NonNull TextView contactAddToChildLabel, @NonNull EditText contactAddressEditText,
      @NonNull TextInputLayout contactAddressTextinputLayout,
      @NonNull RecyclerView contactChildRecyclerView, @NonNull EditText contactCityEditText,
      @NonNull TextInputLayout contactCityTextinputLayout,
      @NonNull TextView contactConsentCheckedTextview, @NonNull ImageView contactConsentInfoImage,
      @NonNull EditText contactEmailEditText, @NonNull TextInputLayout contactEmailTextinputLayout,
      @NonNull EditText contactFirstNameEditText,
      @NonNull TextInputLayout contactFirstNameTextinputLayout,
      @NonNull EditText contactLastNameEditText,
      @NonNull TextInputLayout contactLastNameTextinputLayout, @NonNull EditText contactNinEditText,
      @NonNull TextInputLayout contactNinTextinputLayout,
      @NonNull ImageView contactProfileImageView, @NonNull EditText contactRelationEditText,
      @NonNull TextInputLayout contactRelationTextinputLayout,
      @NonNull EditText contactZipCodeEditText,
      @NonNull TextInputLayout contactZipCodeTextinputLayout,
      @NonNull ConstraintLayout editContactFunctionsLayout,
      @NonNull PhoneInputOutlinedBox otherPhoneLayout,
      @NonNull ConstraintLayout outerConstraintLayout,
      @NonNull PhoneInputOutlinedBox phoneLayout, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton saveButton) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.addContactFunctionsLayout = addContactFunctionsLayout;
    this.cameraHalfCircle = cameraHalfCircle;
    this.cameraImageView = cameraImageView;
    this.cameraMoonLayout = cameraMoonLayout;
    this.consentSwitch = consentSwitch;
    this.contactAddToChildLabel = contactAddToChildLabel;
    this.contactAddressEditText = contactAddressEditText;
    this.contactAddressTextinputLayout = contactAddressTextinputLayout;
    this.contactChildRecyclerView = contactChildRecyclerView;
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
    this.contactProfileImageView = contactProfileImageView;
    this.contactRelationEditText = contactRelationEditText;
    this.contactRelationTextinputLayout = contactRelationTextinputLayout;
    this.contactZipCodeEditText = contactZipCodeEditText;
    this.contactZipCodeTextinputLayout = contactZipCodeTextinputLayout;
    this.editContactFunctionsLayout = editContactFunctionsLayout;
    this.otherPhoneLayout = otherPhoneLayout;
    this.outerConstraintLayout = outerConstraintLayout;
    this.phoneLayout = phoneLayout;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root gets no container layout
   * params.
   */
  @NonNull
  public static FragmentAddEditAlternativeContactBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddEditAlternativeContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the view is added afterward instead,
    // which requires a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_add_edit_alternative_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs only after any attaching, so if a lookup fails the inflated view is still left
    // inside the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAddEditAlternativeContactBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup jumps past the return to the throw at the end, with id left at the id that
    // failed.
    missingId: {
      id = R.id.add_button;
      // The lookup's result is cast to the declared type, so a view of a different class under
      // this id throws ClassCastException here instead of reaching the missing-view report.
      MaterialButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.add_contact_functions_layout;
      ConstraintLayout addContactFunctionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (addContactFunctionsLayout == null) {
        break missingId;
      }

      id = R.id.camera_half_circle;
      // Because the variable is typed View, this lookup can fail only when the id is absent, never
      // on class.
      View cameraHalfCircle = ViewBindings.findChildViewById(rootView, id);
      if (cameraHalfCircle == null) {
        break missingId;
      }

      id = R.id.camera_image_view;
      ImageView cameraImageView = ViewBindings.findChildViewById(rootView, id);
      if (cameraImageView == null) {
        break missingId;
      }

      id = R.id.camera_moon_layout;
      ConstraintLayout cameraMoonLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraMoonLayout == null) {
        break missingId;
      }

      id = R.id.consent_switch;
      // consent_switch must be a SwitchCompat or a subclass of it, or the assignment throws
      // ClassCastException.
      SwitchCompat consentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (consentSwitch == null) {
        break missingId;
      }

      id = R.id.contact_add_to_child_label;
      TextView contactAddToChildLabel = ViewBindings.findChildViewById(rootView, id);
      if (contactAddToChildLabel == null) {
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

      id = R.id.contact_child_recycler_view;
      // Only the presence and class of the list are checked; no adapter or layout manager is set
      // here.
      RecyclerView contactChildRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contactChildRecyclerView == null) {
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
      // Example of the order rule: if contact_nin_edit_text and phone_layout are both absent, only
      // contact_nin_edit_text is reported, because the search stops at the first gap.
      EditText contactNinEditText = ViewBindings.findChildViewById(rootView, id);
      if (contactNinEditText == null) {
        break missingId;
      }

      id = R.id.contact_nin_textinput_layout;
      TextInputLayout contactNinTextinputLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactNinTextinputLayout == null) {
        break missingId;
      }

      id = R.id.contact_profile_image_view;
      ImageView contactProfileImageView = ViewBindings.findChildViewById(rootView, id);
      if (contactProfileImageView == null) {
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
      // otherPhoneLayout is looked up before phoneLayout, so if both are missing the error names
      // other_phone_layout.
      PhoneInputOutlinedBox otherPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherPhoneLayout == null) {
        break missingId;
      }

      id = R.id.outer_constraint_layout;
      ConstraintLayout outerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (outerConstraintLayout == null) {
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

      // The cast throws ClassCastException if the root is not a FrameLayout; it runs only after
      // all children are found, so a missing child is always reported first.
      return new FragmentAddEditAlternativeContactBinding((FrameLayout) rootView, addButton,
          addContactFunctionsLayout, cameraHalfCircle, cameraImageView, cameraMoonLayout,
          consentSwitch, contactAddToChildLabel, contactAddressEditText,
          contactAddressTextinputLayout, contactChildRecyclerView, contactCityEditText,
          contactCityTextinputLayout, contactConsentCheckedTextview, contactConsentInfoImage,
          contactEmailEditText, contactEmailTextinputLayout, contactFirstNameEditText,
          contactFirstNameTextinputLayout, contactLastNameEditText, contactLastNameTextinputLayout,
          contactNinEditText, contactNinTextinputLayout, contactProfileImageView,
          contactRelationEditText, contactRelationTextinputLayout, contactZipCodeEditText,
          contactZipCodeTextinputLayout, editContactFunctionsLayout, otherPhoneLayout,
          outerConstraintLayout, phoneLayout, progressBar, saveButton);
    }
    // getResourceName yields the full package:type/entry name of the failed id, so a missing save
    // button is reported under its save_button entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing was dereferenced, so callers that catch
    // lookup failures must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
