/*
 * Gives typed access to the views of the dialog_event_parent_book layout, whose root is a
 * MaterialCardView. Callers either inflate the layout through one of the inflate methods or pass
 * an already inflated root to bind. Both paths end in bind, which looks up fourteen child views by
 * ID and passes them with the root to the private constructor only when every one is found. Each
 * field is final and set once, so the references stay tied to the single view tree they were found
 * in.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class DialogEventParentBookBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is kept private and exposed only through getRoot, whose return type
   * is MaterialCardView rather than plain View.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final AppCompatCheckedTextView clearParticipantOnlySwitch;

  @NonNull
  public final EmptyResultView emptyRelatives;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView kidNameLabel;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextInputEditText messageInputEditText;

  @NonNull
  public final TextInputLayout messageInputLayout;

  @NonNull
  public final ConstraintLayout participantsContainer;

  @NonNull
  public final TextView presentLabel;

  @NonNull
  public final LinearLayout presentLayout;

  @NonNull
  public final NestedScrollView presentScrollview;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextView timeSlotLabel;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before this call.
   */
  private DialogEventParentBookBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton cancelButton,
      @NonNull AppCompatCheckedTextView clearParticipantOnlySwitch,
      @NonNull EmptyResultView emptyRelatives, @NonNull TextView header,
      @NonNull TextView kidNameLabel, @NonNull ProgressBar loading,
      @NonNull TextInputEditText messageInputEditText, @NonNull TextInputLayout messageInputLayout,
      @NonNull ConstraintLayout participantsContainer, @NonNull TextView presentLabel,
      @NonNull LinearLayout presentLayout, @NonNull NestedScrollView presentScrollview,
      @NonNull MaterialButton saveButton, @NonNull TextView timeSlotLabel) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.clearParticipantOnlySwitch = clearParticipantOnlySwitch;
    this.emptyRelatives = emptyRelatives;
    this.header = header;
    this.kidNameLabel = kidNameLabel;
    this.loading = loading;
    this.messageInputEditText = messageInputEditText;
    this.messageInputLayout = messageInputLayout;
    this.participantsContainer = participantsContainer;
    this.presentLabel = presentLabel;
    this.presentLayout = presentLayout;
    this.presentScrollview = presentScrollview;
    this.saveButton = saveButton;
    this.timeSlotLabel = timeSlotLabel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEventParentBookBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, so the root's
    // layout_* attributes are not applied. Use the three-argument form when the view will go into
    // a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEventParentBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from that parent while leaving the add to the next step. When attachToParent is true the
    // parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.dialog_event_parent_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree inflated from this layout. The root must be a MaterialCardView or the
   * cast before the constructor throws ClassCastException; an absent child ends in a
   * NullPointerException instead.
   */
  @NonNull
  public static DialogEventParentBookBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the ID that
    // failed. That skips the constructor call and drops through to the error path below the block.
    missingId: {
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

      id = R.id.empty_relatives;
      EmptyResultView emptyRelatives = ViewBindings.findChildViewById(rootView, id);
      if (emptyRelatives == null) {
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

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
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

      id = R.id.participants_container;
      ConstraintLayout participantsContainer = ViewBindings.findChildViewById(rootView, id);
      if (participantsContainer == null) {
        break missingId;
      }

      id = R.id.present_label;
      TextView presentLabel = ViewBindings.findChildViewById(rootView, id);
      if (presentLabel == null) {
        break missingId;
      }

      id = R.id.present_layout;
      LinearLayout presentLayout = ViewBindings.findChildViewById(rootView, id);
      if (presentLayout == null) {
        break missingId;
      }

      id = R.id.present_scrollview;
      NestedScrollView presentScrollview = ViewBindings.findChildViewById(rootView, id);
      if (presentScrollview == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.time_slot_label;
      TextView timeSlotLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeSlotLabel == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view. The cast assumes the layout's root
      // element is a MaterialCardView.
      return new DialogEventParentBookBinding((MaterialCardView) rootView, cancelButton,
          clearParticipantOnlySwitch, emptyRelatives, header, kidNameLabel, loading,
          messageInputEditText, messageInputLayout, participantsContainer, presentLabel,
          presentLayout, presentScrollview, saveButton, timeSlotLabel);
    }
    // Because the lookups run in the fixed order above, id stops at the earliest gap. For example,
    // if both header and loading were absent, id would still be R.id.header and the message would
    // name only that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
