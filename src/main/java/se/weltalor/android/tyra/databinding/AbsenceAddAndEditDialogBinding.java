/*
 * Binds the absence add-and-edit dialog layout, a card of date and info input fields, labels and
 * two buttons, to typed final fields. inflate builds the view tree and hands it to bind, which
 * looks up each required child by id in a fixed order. The first child not found stops the lookup
 * and raises a NullPointerException naming that id's resource. A layout missing any of these ids
 * therefore never yields a half-filled binding.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class AbsenceAddAndEditDialogBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the given root to
   * MaterialCardView, so a layout with any other root type throws ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextInputEditText absenceEndDateInputEditText;

  @NonNull
  public final TextInputLayout absenceEndDateInputLayout;

  @NonNull
  public final TextView absenceHeader;

  @NonNull
  public final TextInputEditText absenceInfoInputEditText;

  @NonNull
  public final TextInputLayout absenceInfoInputLayout;

  @NonNull
  public final TextView absenceNrDays;

  @NonNull
  public final TextInputEditText absenceStartDateInputEditText;

  @NonNull
  public final TextInputLayout absenceStartDateInputLayout;

  @NonNull
  public final TextView dashTv;

  @NonNull
  public final MaterialButton negativeButton;

  @NonNull
  public final MaterialButton positiveButton;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private AbsenceAddAndEditDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull TextInputEditText absenceEndDateInputEditText,
      @NonNull TextInputLayout absenceEndDateInputLayout, @NonNull TextView absenceHeader,
      @NonNull TextInputEditText absenceInfoInputEditText,
      @NonNull TextInputLayout absenceInfoInputLayout, @NonNull TextView absenceNrDays,
      @NonNull TextInputEditText absenceStartDateInputEditText,
      @NonNull TextInputLayout absenceStartDateInputLayout, @NonNull TextView dashTv,
      @NonNull MaterialButton negativeButton, @NonNull MaterialButton positiveButton) {
    this.rootView = rootView;
    this.absenceEndDateInputEditText = absenceEndDateInputEditText;
    this.absenceEndDateInputLayout = absenceEndDateInputLayout;
    this.absenceHeader = absenceHeader;
    this.absenceInfoInputEditText = absenceInfoInputEditText;
    this.absenceInfoInputLayout = absenceInfoInputLayout;
    this.absenceNrDays = absenceNrDays;
    this.absenceStartDateInputEditText = absenceStartDateInputEditText;
    this.absenceStartDateInputLayout = absenceStartDateInputLayout;
    this.dashTv = dashTv;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static AbsenceAddAndEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and when attachToParent is true the root is added
   * to parent afterwards, so parent must then be non-null.
   */
  @NonNull
  public static AbsenceAddAndEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.absence_add_and_edit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbsenceAddAndEditDialogBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so on a break it is still the id that failed.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw below. The block finishes only by returning.
    missingId: {
      id = R.id.absence_end_date_input_edit_text;
      // findChildViewById searches rootView's descendants for the id.
      TextInputEditText absenceEndDateInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (absenceEndDateInputEditText == null) {
        break missingId;
      }

      id = R.id.absence_end_date_input_layout;
      TextInputLayout absenceEndDateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (absenceEndDateInputLayout == null) {
        break missingId;
      }

      id = R.id.absence_header;
      TextView absenceHeader = ViewBindings.findChildViewById(rootView, id);
      if (absenceHeader == null) {
        break missingId;
      }

      id = R.id.absence_info_input_edit_text;
      TextInputEditText absenceInfoInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (absenceInfoInputEditText == null) {
        break missingId;
      }

      id = R.id.absence_info_input_layout;
      TextInputLayout absenceInfoInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (absenceInfoInputLayout == null) {
        break missingId;
      }

      id = R.id.absence_nr_days;
      TextView absenceNrDays = ViewBindings.findChildViewById(rootView, id);
      if (absenceNrDays == null) {
        break missingId;
      }

      id = R.id.absence_start_date_input_edit_text;
      TextInputEditText absenceStartDateInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (absenceStartDateInputEditText == null) {
        break missingId;
      }

      id = R.id.absence_start_date_input_layout;
      TextInputLayout absenceStartDateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (absenceStartDateInputLayout == null) {
        break missingId;
      }

      id = R.id.dash_tv;
      TextView dashTv = ViewBindings.findChildViewById(rootView, id);
      if (dashTv == null) {
        break missingId;
      }

      id = R.id.negative_button;
      MaterialButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      MaterialButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view.
      return new AbsenceAddAndEditDialogBinding((MaterialCardView) rootView,
          absenceEndDateInputEditText, absenceEndDateInputLayout, absenceHeader,
          absenceInfoInputEditText, absenceInfoInputLayout, absenceNrDays,
          absenceStartDateInputEditText, absenceStartDateInputLayout, dashTv, negativeButton,
          positiveButton);
    }
    // Example: if the end-date edit text is absent, the search stops there with id still set to
    // absence_end_date_input_edit_text, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
