/*
 * Binds the views of the events_activity_registration_confirmation_dialog layout, whose root is a
 * MaterialCardView, into final typed fields. The two inflate overloads inflate the layout and pass
 * its root to bind. bind looks up each required child by id and either builds the binding or
 * throws with the name of the first view it cannot find, so a constructed instance never holds a
 * null view.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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

public final class EventsActivityRegistrationConfirmationDialogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView addParticipantsLabelTv;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * Looked up on its own rather than through commentInputLayout, so both ids must exist under the
   * root for bind to succeed.
   */
  @NonNull
  public final TextInputEditText commentInputEditText;

  @NonNull
  public final TextInputLayout commentInputLayout;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final TextView header;

  @NonNull
  public final MaterialButton iUnderstandButton;

  @NonNull
  public final TextView otherParticipantsTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView warningInfoTv;

  /**
   * Only assigns the fields. The order must match the call in bind, since several parameters share
   * the TextView and MaterialButton types and a swapped pair would still compile.
   */
  private EventsActivityRegistrationConfirmationDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView addParticipantsLabelTv, @NonNull MaterialButton cancelButton,
      @NonNull TextInputEditText commentInputEditText, @NonNull TextInputLayout commentInputLayout,
      @NonNull MaterialButton confirmButton, @NonNull TextView header,
      @NonNull MaterialButton iUnderstandButton, @NonNull TextView otherParticipantsTv,
      @NonNull ProgressBar progressBar, @NonNull TextView warningInfoTv) {
    this.rootView = rootView;
    this.addParticipantsLabelTv = addParticipantsLabelTv;
    this.cancelButton = cancelButton;
    this.commentInputEditText = commentInputEditText;
    this.commentInputLayout = commentInputLayout;
    this.confirmButton = confirmButton;
    this.header = header;
    this.iUnderstandButton = iUnderstandButton;
    this.otherParticipantsTv = otherParticipantsTv;
    this.progressBar = progressBar;
    this.warningInfoTv = warningInfoTv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsActivityRegistrationConfirmationDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_ attributes on the card root are not applied until the
    // caller places it in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsActivityRegistrationConfirmationDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that root stays the card itself and not parent. If
    // attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.events_activity_registration_confirmation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in field-name order, from add_participants_label_tv to warning_info_tv. For
   * example, with header missing, the exception names header even if later views are also absent.
   */
  @NonNull
  public static EventsActivityRegistrationConfirmationDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_participants_label_tv;
      TextView addParticipantsLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (addParticipantsLabelTv == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.comment_input_edit_text;
      TextInputEditText commentInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentInputEditText == null) {
        break missingId;
      }

      id = R.id.comment_input_layout;
      TextInputLayout commentInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentInputLayout == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.i_understand_button;
      MaterialButton iUnderstandButton = ViewBindings.findChildViewById(rootView, id);
      if (iUnderstandButton == null) {
        break missingId;
      }

      id = R.id.other_participants_tv;
      TextView otherParticipantsTv = ViewBindings.findChildViewById(rootView, id);
      if (otherParticipantsTv == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // This lookup is scoped to rootView's descendants, so it returns the progress bar inside
      // this tree, not a view with the same id elsewhere on screen.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.warning_info_tv;
      TextView warningInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (warningInfoTv == null) {
        break missingId;
      }

      // The cast assumes bind received this layout's root; a root of any other type throws
      // ClassCastException here, even after all the lookups have passed.
      return new EventsActivityRegistrationConfirmationDialogBinding((MaterialCardView) rootView,
          addParticipantsLabelTv, cancelButton, commentInputEditText, commentInputLayout,
          confirmButton, header, iUnderstandButton, otherParticipantsTv, progressBar,
          warningInfoTv);
    }
    // Converts the failing numeric id into its resource name, so the exception message identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
