/*
 * Binds the dialog_event_parent_unbook layout, rooted in a MaterialCardView, to eleven typed
 * fields. Both inflate methods inflate the layout and hand the root to bind. bind finds each child
 * by ID in a fixed order and builds the immutable binding only when none is missing; otherwise it
 * throws with the name of the first absent ID.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class DialogEventParentUnbookBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A ConstraintLayout Barrier is a layout helper rather than a drawn widget. It is still a
   * required lookup, so dropping its ID from the layout makes bind fail.
   */
  @NonNull
  public final Barrier buttonBarrier;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final AppCompatCheckedTextView clearParticipantOnlySwitch;

  @NonNull
  public final TextView fileWarningLabel;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView kidNameLabel;

  @NonNull
  public final TextInputEditText messageInputEditText;

  @NonNull
  public final TextInputLayout messageInputLayout;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextView subHeader;

  @NonNull
  public final TextView timeSlotLabel;

  private DialogEventParentUnbookBinding(@NonNull MaterialCardView rootView,
      @NonNull Barrier buttonBarrier, @NonNull MaterialButton cancelButton,
      @NonNull AppCompatCheckedTextView clearParticipantOnlySwitch,
      @NonNull TextView fileWarningLabel, @NonNull TextView header, @NonNull TextView kidNameLabel,
      @NonNull TextInputEditText messageInputEditText, @NonNull TextInputLayout messageInputLayout,
      @NonNull MaterialButton saveButton, @NonNull TextView subHeader,
      @NonNull TextView timeSlotLabel) {
    // Plain assignment of already checked references; nothing here can be null, because bind
    // returns early through the exception path on any missing view.
    this.rootView = rootView;
    this.buttonBarrier = buttonBarrier;
    this.cancelButton = cancelButton;
    this.clearParticipantOnlySwitch = clearParticipantOnlySwitch;
    this.fileWarningLabel = fileWarningLabel;
    this.header = header;
    this.kidNameLabel = kidNameLabel;
    this.messageInputEditText = messageInputEditText;
    this.messageInputLayout = messageInputLayout;
    this.saveButton = saveButton;
    this.subHeader = subHeader;
    this.timeSlotLabel = timeSlotLabel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEventParentUnbookBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEventParentUnbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by the explicit addView
    // below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_event_parent_unbook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere from the same layout. It must be a MaterialCardView for the
   * final cast to succeed.
   */
  @NonNull
  public static DialogEventParentUnbookBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its ID.
    int id;
    // Any null lookup breaks to the statements after this block, carrying the failing ID in id.
    missingId: {
      id = R.id.button_barrier;
      Barrier buttonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (buttonBarrier == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.clear_participant_only_switch;
      AppCompatCheckedTextView clearParticipantOnlySwitch = ViewBindings.findChildViewById(rootView, id);
      if (clearParticipantOnlySwitch == null) {
        break missingId;
      }

      id = R.id.file_warning_label;
      TextView fileWarningLabel = ViewBindings.findChildViewById(rootView, id);
      if (fileWarningLabel == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.kid_name_label;
      TextView kidNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (kidNameLabel == null) {
        break missingId;
      }

      id = R.id.message_input_edit_text;
      TextInputEditText messageInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (messageInputEditText == null) {
        break missingId;
      }

      id = R.id.message_input_layout;
      TextInputLayout messageInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageInputLayout == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.sub_header;
      TextView subHeader = ViewBindings.findChildViewById(rootView, id);
      if (subHeader == null) {
        break missingId;
      }

      id = R.id.time_slot_label;
      TextView timeSlotLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeSlotLabel == null) {
        break missingId;
      }

      // Only reached after all eleven views were found; the root is cast to the card type returned
      // by getRoot.
      return new DialogEventParentUnbookBinding((MaterialCardView) rootView, buttonBarrier,
          cancelButton, clearParticipantOnlySwitch, fileWarningLabel, header, kidNameLabel,
          messageInputEditText, messageInputLayout, saveButton, subHeader, timeSlotLabel);
    }
    // Example: with sub_header and time_slot_label both absent, the sub_header check runs first,
    // so the exception names that ID alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
