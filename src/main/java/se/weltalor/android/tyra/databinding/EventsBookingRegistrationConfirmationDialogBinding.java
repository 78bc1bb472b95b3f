/*
 * Binds a confirmation card for an event booking registration, exposing its cancel, confirm and
 * I-understand buttons as fields. Callers either inflate the layout, which calls bind, or call
 * bind on a view already inflated. bind finds the three buttons in order and throws if any is
 * missing, so click listeners can be set on the fields without null checks.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * View binding for events_booking_registration_confirmation_dialog: cancel, confirm and
 * I-understand buttons.
 */
public final class EventsBookingRegistrationConfirmationDialogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final MaterialButton iUnderstandButton;

  /**
   * Only bind builds instances, and only with all three buttons found.
   */
  private EventsBookingRegistrationConfirmationDialogBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton cancelButton, @NonNull MaterialButton confirmButton, @NonNull MaterialButton iUnderstandButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.iUnderstandButton = iUnderstandButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsBookingRegistrationConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsBookingRegistrationConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.events_booking_registration_confirmation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsBookingRegistrationConfirmationDialogBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the missing view.
    int id;
    // Checked in the order cancel_button, confirm_button, i_understand_button; with confirm_button
    // missing, the break leaves id at R.id.confirm_button and the message names it.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.i_understand_button;
      MaterialButton iUnderstandButton = ViewBindings.findChildViewById(rootView, id);
      if (iUnderstandButton == null) {
        break missingId;
      }

      // The layout's root must be a MaterialCardView, or this cast throws ClassCastException.
      return new EventsBookingRegistrationConfirmationDialogBinding((MaterialCardView) rootView, cancelButton, confirmButton, iUnderstandButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
