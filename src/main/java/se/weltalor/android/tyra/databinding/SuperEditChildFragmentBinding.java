/*
 * Binds the views of the super_edit_child_fragment layout to typed, final fields, so callers can
 * reach them without their own lookups. Both inflate overloads inflate the layout and end in bind,
 * which can also be called directly on a root inflated elsewhere. bind looks up each required
 * child by resource ID in a fixed order and passes all of them to the private constructor, so an
 * instance exists only once every view is found. If a child is absent, no binding is made and a
 * NullPointerException names the first missing ID. The root itself must be a ConstraintLayout.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

/**
 * Instances come only from bind, since the constructor is private; each public field then holds a
 * non-null view inside the tree returned by getRoot.
 */
public final class SuperEditChildFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, the one method ViewBinding requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout birthDateClearButton;

  @NonNull
  public final TextInputEditText birthDateEditText;

  @NonNull
  public final TextInputLayout birthDateEditTextLayout;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast, and bind
   * accepts any view class under this ID.
   */
  @NonNull
  public final View checkinOutHalfCircle;

  @NonNull
  public final ImageView checkinOutItemTimePicLabel;

  @NonNull
  public final TextView depHeader;

  @NonNull
  public final RecyclerView depRecyclerview;

  /**
   * A ConstraintLayout Group applies its own visibility to the views it references, so setting
   * visibility on this field hides or shows them all at once.
   */
  @NonNull
  public final Group depWidgetGroup;

  @NonNull
  public final TextInputEditText firstNameEditText;

  @NonNull
  public final TextInputLayout firstNameEditTextLayout;

  @NonNull
  public final ConstraintLayout hideChildConstraintLayout;

  @NonNull
  public final TextView hideChildExplanationText;

  @NonNull
  public final TextView hideChildLabel;

  @NonNull
  public final SwitchCompat hideChildSwitch;

  @NonNull
  public final ImageView kidImage;

  @NonNull
  public final TextInputEditText lastNameEditText;

  @NonNull
  public final TextInputLayout lastNameEditTextLayout;

  @NonNull
  public final TextInputEditText ninEditText;

  @NonNull
  public final TextInputLayout ninEditTextLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextInputEditText showNameEditText;

  @NonNull
  public final TextInputLayout showNameEditTextLayout;

  @NonNull
  public final ConstraintLayout startDateClearButton;

  @NonNull
  public final TextInputEditText startDateEditText;

  @NonNull
  public final TextInputLayout startDateEditTextLayout;

  /**
   * Typed ConstraintLayout, so the view with this ID must be one.
   */
  @NonNull
  public final ConstraintLayout userSettingsHalfMoonRelLay;

  /**
   * Only stores references; bind is its one caller and has null-checked every argument except
   * rootView, which it casts.
   */
  private SuperEditChildFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout birthDateClearButton, @NonNull TextInputEditText birthDateEditText,
      @NonNull TextInputLayout birthDateEditTextLayout, @NonNull View checkinOutHalfCircle,
      @NonNull ImageView checkinOutItemTimePicLabel, @NonNull TextView depHeader,
      @NonNull RecyclerView depRecyclerview, @NonNull Group depWidgetGroup,
      @NonNull TextInputEditText firstNameEditText,
      @NonNull TextInputLayout firstNameEditTextLayout,
      @NonNull ConstraintLayout hideChildConstraintLayout,
      @NonNull TextView hideChildExplanationText, @NonNull TextView hideChildLabel,
      @NonNull SwitchCompat hideChildSwitch, @NonNull ImageView kidImage,
      @NonNull TextInputEditText lastNameEditText, @NonNull TextInputLayout lastNameEditTextLayout,
      @NonNull TextInputEditText ninEditText, @NonNull TextInputLayout ninEditTextLayout,
      @NonNull ProgressBar progressBar, @NonNull MaterialButton saveButton,
      @NonNull TextInputEditText showNameEditText,
      @NonNull TextInputLayout showNameEditTextLayout,
      @NonNull ConstraintLayout startDateClearButton, @NonNull TextInputEditText startDateEditText,
      @NonNull TextInputLayout startDateEditTextLayout,
      @NonNull ConstraintLayout userSettingsHalfMoonRelLay) {
    this.rootView = rootView;
    this.birthDateClearButton = birthDateClearButton;
    this.birthDateEditText = birthDateEditText;
    this.birthDateEditTextLayout = birthDateEditTextLayout;
    this.checkinOutHalfCircle = checkinOutHalfCircle;
    this.checkinOutItemTimePicLabel = checkinOutItemTimePicLabel;
    this.depHeader = depHeader;
    this.depRecyclerview = depRecyclerview;
    this.depWidgetGroup = depWidgetGroup;
    this.firstNameEditText = firstNameEditText;
    this.firstNameEditTextLayout = firstNameEditTextLayout;
    this.hideChildConstraintLayout = hideChildConstraintLayout;
    this.hideChildExplanationText = hideChildExplanationText;
    this.hideChildLabel = hideChildLabel;
    this.hideChildSwitch = hideChildSwitch;
    this.kidImage = kidImage;
    this.lastNameEditText = lastNameEditText;
    this.lastNameEditTextLayout = lastNameEditTextLayout;
    this.ninEditText = ninEditText;
    this.ninEditTextLayout = ninEditTextLayout;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
    this.showNameEditText = showNameEditText;
    this.showNameEditTextLayout = showNameEditTextLayout;
    this.startDateClearButton = startDateClearButton;
    this.startDateEditText = startDateEditText;
    this.startDateEditTextLayout = startDateEditTextLayout;
    this.userSettingsHalfMoonRelLay = userSettingsHalfMoonRelLay;
  }

  /**
   * Returns the view that bind received; after inflate with attachToParent true, that view has
   * already been added to the parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the inflater builds no layout params for the
   * root from its XML layout_ attributes.
   */
  @NonNull
  public static SuperEditChildFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuperEditChildFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // parent; parent, when given, is still used to build the root's layout params, and attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.super_edit_child_fragment, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so when a required child is missing the exception is thrown with
    // the root already inside parent.
    return bind(root);
  }

  /**
   * Accepts any root whose children include the required IDs. Lookups run in the order below and
   * stop at the first miss, so if first_name_edit_text and save_button are both absent, the error
   * names first_name_edit_text only.
   */
  @NonNull
  public static SuperEditChildFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID kept for the error below.
    int id;
    missingId: {
      id = R.id.birth_date_clear_button;
      // findChildViewById searches below rootView and returns null when the ID is not found; the
      // result is assigned to the declared type, so a view of a different class under this ID
      // throws ClassCastException here rather than reaching the error below.
      ConstraintLayout birthDateClearButton = ViewBindings.findChildViewById(rootView, id);
      if (birthDateClearButton == null) {
        break missingId;
      }

      id = R.id.birth_date_edit_text;
      TextInputEditText birthDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (birthDateEditText == null) {
        break missingId;
      }

      id = R.id.birth_date_edit_text_layout;
      TextInputLayout birthDateEditTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthDateEditTextLayout == null) {
        break missingId;
      }

      id = R.id.checkin_out_half_circle;
      // Any view class passes here because the variable is typed View.
      View checkinOutHalfCircle = ViewBindings.findChildViewById(rootView, id);
      if (checkinOutHalfCircle == null) {
        break missingId;
      }

      id = R.id.checkin_out_item_time_pic_label;
      ImageView checkinOutItemTimePicLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkinOutItemTimePicLabel == null) {
        break missingId;
      }

      id = R.id.dep_header;
      TextView depHeader = ViewBindings.findChildViewById(rootView, id);
      if (depHeader == null) {
        break missingId;
      }

      id = R.id.dep_recyclerview;
      RecyclerView depRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (depRecyclerview == null) {
        break missingId;
      }

      id = R.id.dep_widget_group;
      Group depWidgetGroup = ViewBindings.findChildViewById(rootView, id);
      if (depWidgetGroup == null) {
        break missingId;
      }

      id = R.id.first_name_edit_text;
      TextInputEditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.first_name_edit_text_layout;
      TextInputLayout firstNameEditTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditTextLayout == null) {
        break missingId;
      }

      id = R.id.hide_child_constraint_layout;
      ConstraintLayout hideChildConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (hideChildConstraintLayout == null) {
        break missingId;
      }

      id = R.id.hide_child_explanation_text;
      TextView hideChildExplanationText = ViewBindings.findChildViewById(rootView, id);
      if (hideChildExplanationText == null) {
        break missingId;
      }

      id = R.id.hide_child_label;
      TextView hideChildLabel = ViewBindings.findChildViewById(rootView, id);
      if (hideChildLabel == null) {
        break missingId;
      }

      id = R.id.hide_child_switch;
      // Must be an androidx SwitchCompat; the platform Switch is a different class and would fail
      // this assignment.
      SwitchCompat hideChildSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hideChildSwitch == null) {
        break missingId;
      }

      id = R.id.kid_image;
      ImageView kidImage = ViewBindings.findChildViewById(rootView, id);
      if (kidImage == null) {
        break missingId;
      }

      id = R.id.last_name_edit_text;
      TextInputEditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.last_name_edit_text_layout;
      TextInputLayout lastNameEditTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditTextLayout == null) {
        break missingId;
      }

      id = R.id.nin_edit_text;
      TextInputEditText ninEditText = ViewBindings.findChildViewById(rootView, id);
      if (ninEditText == null) {
        break missingId;
      }

      id = R.id.nin_edit_text_layout;
      TextInputLayout ninEditTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (ninEditTextLayout == null) {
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

      id = R.id.show_name_edit_text;
      TextInputEditText showNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (showNameEditText == null) {
        break missingId;
      }

      id = R.id.show_name_edit_text_layout;
      TextInputLayout showNameEditTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (showNameEditTextLayout == null) {
        break missingId;
      }

      id = R.id.start_date_clear_button;
      ConstraintLayout startDateClearButton = ViewBindings.findChildViewById(rootView, id);
      if (startDateClearButton == null) {
        break missingId;
      }

      id = R.id.start_date_edit_text;
      TextInputEditText startDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (startDateEditText == null) {
        break missingId;
      }

      id = R.id.start_date_edit_text_layout;
      TextInputLayout startDateEditTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (startDateEditTextLayout == null) {
        break missingId;
      }

      id = R.id.user_settings_half_moon_rel_lay;
      // Last of the 27 lookups; passing it means every local handed to the constructor is
      // non-null.
      ConstraintLayout userSettingsHalfMoonRelLay = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsHalfMoonRelLay == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose top element is not a ConstraintLayout
      // throws ClassCastException here, only after all children were found.
      return new SuperEditChildFragmentBinding((ConstraintLayout) rootView, birthDateClearButton,
          birthDateEditText, birthDateEditTextLayout, checkinOutHalfCircle,
          checkinOutItemTimePicLabel, depHeader, depRecyclerview, depWidgetGroup,
          firstNameEditText, firstNameEditTextLayout, hideChildConstraintLayout,
          hideChildExplanationText, hideChildLabel, hideChildSwitch, kidImage, lastNameEditText,
          lastNameEditTextLayout, ninEditText, ninEditTextLayout, progressBar, saveButton,
          showNameEditText, showNameEditTextLayout, startDateClearButton, startDateEditText,
          startDateEditTextLayout, userSettingsHalfMoonRelLay);
    }
    // Reached only by a break, with id still holding the failing lookup's ID. getResourceName
    // gives its full package:type/entry name, for example one ending in id/save_button, and throws
    // Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull return promise, so a broken layout fails when bind runs instead
    // of at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
