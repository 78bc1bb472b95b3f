/*
 * Gives typed access to the sixteen named child views of the confirmation layout, whose root is a
 * card, so callers use final fields instead of repeated id lookups. Both inflate overloads load
 * the layout and pass it to bind, which resolves each child by id and either builds the holder or
 * throws, naming the first id it could not find. Once built, an instance never changes: the
 * private constructor only copies the resolved views, and getRoot hands back the card for the
 * caller to place in a dialog or container.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Every public field is
 * non-null by construction, because bind refuses to build an instance while any looked-up view is
 * absent.
 */
public final class EventsRequiresResponseConfirmationDialogBinding implements ViewBinding {
  /**
   * Kept private and typed as the card so getRoot can return MaterialCardView rather than a plain
   * View.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView addParticipantsInfoTv;

  @NonNull
  public final TextView addParticipantsLabelTv;

  /**
   * A ConstraintLayout Group applies its visibility to each view it references, so callers can
   * show or hide that whole set through this one field.
   */
  @NonNull
  public final Group attendingPlusWidgetGroup;

  @NonNull
  public final SwitchCompat attendingSwitch;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextInputEditText messageInputEditText;

  @NonNull
  public final TextInputLayout messageInputLayout;

  @NonNull
  public final TextInputEditText numberAttendingTextInputEditText;

  @NonNull
  public final TextInputLayout numberAttendingTextInputLayout;

  @NonNull
  public final TextView otherParticipantsTv;

  /**
   * Typed only as View, so without a cast just View methods such as setVisibility or setAlpha are
   * available on it.
   */
  @NonNull
  public final View participantsDimmedView;

  @NonNull
  public final TextView placesLeftTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextView warningInfoTv;

  /**
   * Private, so bind is the only way an instance comes into being. The arguments arrive already
   * checked non-null there and are stored without further checks.
   */
  private EventsRequiresResponseConfirmationDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView addParticipantsInfoTv, @NonNull TextView addParticipantsLabelTv,
      @NonNull Group attendingPlusWidgetGroup, @NonNull SwitchCompat attendingSwitch,
      @NonNull MaterialButton cancelButton, @NonNull TextView header,
      @NonNull TextInputEditText messageInputEditText, @NonNull TextInputLayout messageInputLayout,
      @NonNull TextInputEditText numberAttendingTextInputEditText,
      @NonNull TextInputLayout numberAttendingTextInputLayout,
      @NonNull TextView otherParticipantsTv, @NonNull View participantsDimmedView,
      @NonNull TextView placesLeftTv, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton saveButton, @NonNull TextView warningInfoTv) {
    this.rootView = rootView;
    this.addParticipantsInfoTv = addParticipantsInfoTv;
    this.addParticipantsLabelTv = addParticipantsLabelTv;
    this.attendingPlusWidgetGroup = attendingPlusWidgetGroup;
    this.attendingSwitch = attendingSwitch;
    this.cancelButton = cancelButton;
    this.header = header;
    this.messageInputEditText = messageInputEditText;
    this.messageInputLayout = messageInputLayout;
    this.numberAttendingTextInputEditText = numberAttendingTextInputEditText;
    this.numberAttendingTextInputLayout = numberAttendingTextInputLayout;
    this.otherParticipantsTv = otherParticipantsTv;
    this.participantsDimmedView = participantsDimmedView;
    this.placesLeftTv = placesLeftTv;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
    this.warningInfoTv = warningInfoTv;
  }

  /**
   * Narrows the ViewBinding return type to MaterialCardView, so callers needing card methods don't
   * have to cast.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * For use without a parent: the root is inflated with no parent layout parameters and stays
   * detached, so the caller must add getRoot() to a window or container itself.
   */
  @NonNull
  public static EventsRequiresResponseConfirmationDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a parent, its layout params are applied to the root even when attachToParent is false.
   * Passing true with a null parent fails at parent.addView with a NullPointerException.
   */
  @NonNull
  public static EventsRequiresResponseConfirmationDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned view is the layout's own root.
    // Inflating with attach true would return the parent instead, and bind would then search the
    // wrong view and cast it to the wrong type.
    View root = inflater.inflate(R.layout.events_requires_response_confirmation_dialog, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, keeps root pointing at the layout root while still
      // honouring the caller's request to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated instance of this layout. It throws a NullPointerException when an
   * id is missing, and a ClassCastException when rootView is not a MaterialCardView.
   */
  @NonNull
  public static EventsRequiresResponseConfirmationDialogBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing id is reported.
    int id;
    // The labeled block works as a jump: any failed lookup breaks out to the throw below, while a
    // full pass returns from inside. Code after the block therefore runs only on failure.
    missingId: {
      // id is set before each lookup so that, when a break fires, it still holds the id that
      // failed. Lookups run in this order, so if header and save_button are both absent, the error
      // names header.
      id = R.id.add_participants_info_tv;
      TextView addParticipantsInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (addParticipantsInfoTv == null) {
        break missingId;
      }

      id = R.id.add_participants_label_tv;
      TextView addParticipantsLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (addParticipantsLabelTv == null) {
        break missingId;
      }

      id = R.id.attending_plus_widget_group;
      Group attendingPlusWidgetGroup = ViewBindings.findChildViewById(rootView, id);
      if (attendingPlusWidgetGroup == null) {
        break missingId;
      }

      id = R.id.attending_switch;
      SwitchCompat attendingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (attendingSwitch == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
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

      id = R.id.number_attending_text_input_edit_text;
      TextInputEditText numberAttendingTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (numberAttendingTextInputEditText == null) {
        break missingId;
      }

      id = R.id.number_attending_text_input_layout;
      TextInputLayout numberAttendingTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberAttendingTextInputLayout == null) {
        break missingId;
      }

      id = R.id.other_participants_tv;
      TextView otherParticipantsTv = ViewBindings.findChildViewById(rootView, id);
      if (otherParticipantsTv == null) {
        break missingId;
      }

      id = R.id.participants_dimmed_view;
      View participantsDimmedView = ViewBindings.findChildViewById(rootView, id);
      if (participantsDimmedView == null) {
        break missingId;
      }

      id = R.id.places_left_tv;
      TextView placesLeftTv = ViewBindings.findChildViewById(rootView, id);
      if (placesLeftTv == null) {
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

      id = R.id.warning_info_tv;
      TextView warningInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (warningInfoTv == null) {
        break missingId;
      }

      // The cast relies on the layout's root element being a MaterialCardView.
      return new EventsRequiresResponseConfirmationDialogBinding((MaterialCardView) rootView,
          addParticipantsInfoTv, addParticipantsLabelTv, attendingPlusWidgetGroup, attendingSwitch,
          cancelButton, header, messageInputEditText, messageInputLayout,
          numberAttendingTextInputEditText, numberAttendingTextInputLayout, otherParticipantsTv,
          participantsDimmedView, placesLeftTv, progressBar, saveButton, warningInfoTv);
    }
    // getResourceName turns the int into a readable string of the form package:id/entry, so the
    // message names the view instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
