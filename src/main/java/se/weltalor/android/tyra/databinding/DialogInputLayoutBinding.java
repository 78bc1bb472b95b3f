/*
 * Binds the dialog_input_layout layout, rooted in a ConstraintLayout, to a title, a message, two
 * buttons, a text input layout and its edit text. Both inflate methods funnel into bind. bind
 * finds the six children by ID in a fixed order and builds the immutable binding only if none is
 * null; otherwise it throws naming the first missing ID.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class DialogInputLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView dialogInputMessage;

  @NonNull
  public final TextView dialogInputTitle;

  /**
   * Bound separately from textInputLayout, so text can be read from this field without going
   * through the wrapping layout.
   */
  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final MaterialButton okButton;

  /**
   * Its resource ID is written in camelCase, R.id.textInputLayout, unlike the snake_case IDs used
   * for the other views, and bind must use that exact name.
   */
  @NonNull
  public final TextInputLayout textInputLayout;

  private DialogInputLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextView dialogInputMessage,
      @NonNull TextView dialogInputTitle, @NonNull TextInputEditText input,
      @NonNull MaterialButton okButton, @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.dialogInputMessage = dialogInputMessage;
    this.dialogInputTitle = dialogInputTitle;
    this.input = input;
    this.okButton = okButton;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater takes layout params from the parent but does not attach; the addView below
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its ID.
    int id;
    // Any missing child breaks out of this block with id still holding its resource ID.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.dialog_input_message;
      TextView dialogInputMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogInputMessage == null) {
        break missingId;
      }

      id = R.id.dialog_input_title;
      TextView dialogInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogInputTitle == null) {
        break missingId;
      }

      id = R.id.input;
      TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.ok_button;
      MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // Only reached when all six lookups returned views; the root must be a ConstraintLayout for
      // the cast.
      return new DialogInputLayoutBinding((ConstraintLayout) rootView, cancelButton,
          dialogInputMessage, dialogInputTitle, input, okButton, textInputLayout);
    }
    // Because cancel_button is checked first and ok_button later, a layout missing both reports
    // only cancel_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
