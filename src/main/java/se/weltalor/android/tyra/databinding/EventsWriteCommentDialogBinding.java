/*
 * Binds the write-comment dialog layout, whose root is a MaterialCardView, to typed fields for its
 * cancel and save buttons, text input, input layout and progress bar. inflate builds the tree from
 * R.layout.events_write_comment_dialog and passes it to bind. bind checks the five child ids in a
 * fixed order and constructs the object only if all are present. Otherwise it throws naming the
 * first missing id.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class EventsWriteCommentDialogBinding implements ViewBinding {
  /**
   * The card root returned by getRoot; bind requires rootView to be a MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * Both the text field and its enclosing input layout are bound, so callers can read the entered
   * text and reach the layout around it separately.
   */
  @NonNull
  public final TextInputEditText commentInputEditText;

  @NonNull
  public final TextInputLayout commentInputLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton saveButton;

  /**
   * Private; instances exist only through bind, after every lookup has returned a view.
   */
  private EventsWriteCommentDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextInputEditText commentInputEditText,
      @NonNull TextInputLayout commentInputLayout, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton saveButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.commentInputEditText = commentInputEditText;
    this.commentInputLayout = commentInputLayout;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsWriteCommentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the card's layout_ attributes produce no LayoutParams at this
    // point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsWriteCommentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the card itself, which bind needs. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.events_write_comment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsWriteCommentDialogBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves id naming the failed lookup; the code after the block always throws.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // A view found under this id that is not a TextInputEditText raises ClassCastException at
      // the assignment instead of yielding null.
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

      // Scoped to this card's tree, so the progress_bar id shared with the calendar dialog layout
      // finds this layout's own bar.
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

      // The MaterialCardView cast runs only after all five lookups pass, so a wrong root type
      // surfaces only when every child is present.
      return new EventsWriteCommentDialogBinding((MaterialCardView) rootView, cancelButton,
          commentInputEditText, commentInputLayout, progressBar, saveButton);
    }
    // Example: if save_button alone is missing, id is R.id.save_button and the message ends with
    // id/save_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
