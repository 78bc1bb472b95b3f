/*
 * Binds a ConstraintLayout-rooted form with a title, an icon, a text input inside a
 * TextInputLayout, a RadioGroup with three radio buttons, and two buttons. It also holds two
 * ConstraintLayout helpers, a Barrier and a Group. Callers get a binding from inflate, which
 * inflates the layout resource and passes the root to bind, or they call bind on a view that is
 * already inflated. bind resolves the twelve children one by one and builds the binding only if
 * none is missing, so every public field is non-null afterwards. The first missing id instead ends
 * in a NullPointerException naming that resource.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class DialogCheckCommentInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Barrier and the Group below are ConstraintLayout helpers that exist as views, so bind
   * looks them up like any other child.
   */
  @NonNull
  public final Barrier buttonTopBarrier;

  /**
   * Typed as MaterialButton while saveButton is a plain Button, so only this field exposes
   * Material button methods through the binding.
   */
  @NonNull
  public final MaterialButton cancelButton;

  /**
   * bind only checks that the group and each radio button exist under the root; it does not check
   * that the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup choiceGroup;

  @NonNull
  public final RadioButton hiddenRadio;

  /**
   * Found by its own id rather than through inputHolder, so the binding holds the edit text and
   * its holder as separate references.
   */
  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final Group inputGroup;

  @NonNull
  public final TextInputLayout inputHolder;

  @NonNull
  public final ImageView noteIcon;

  @NonNull
  public final RadioButton pinnedRadio;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final RadioButton tempRadio;

  @NonNull
  public final TextView title;

  /**
   * Private: instances come only from bind, after all twelve lookups succeed.
   */
  private DialogCheckCommentInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier buttonTopBarrier, @NonNull MaterialButton cancelButton,
      @NonNull RadioGroup choiceGroup, @NonNull RadioButton hiddenRadio,
      @NonNull TextInputEditText input, @NonNull Group inputGroup,
      @NonNull TextInputLayout inputHolder, @NonNull ImageView noteIcon,
      @NonNull RadioButton pinnedRadio, @NonNull Button saveButton,
      @NonNull RadioButton tempRadio, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonTopBarrier = buttonTopBarrier;
    this.cancelButton = cancelButton;
    this.choiceGroup = choiceGroup;
    this.hiddenRadio = hiddenRadio;
    this.input = input;
    this.inputGroup = inputGroup;
    this.inputHolder = inputHolder;
    this.noteIcon = noteIcon;
    this.pinnedRadio = pinnedRadio;
    this.saveButton = saveButton;
    this.tempRadio = tempRadio;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckCommentInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckCommentInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params while keeping
    // the returned view as the layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.dialog_check_comment_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCheckCommentInputBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if the layout lacks R.id.note_icon, the first seven lookups succeed and the
    // eighth returns null. The break then leaves id at R.id.note_icon, and the exception text ends
    // in id/note_icon.
    missingId: {
      id = R.id.button_top_barrier;
      Barrier buttonTopBarrier = ViewBindings.findChildViewById(rootView, id);
      if (buttonTopBarrier == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.choice_group;
      RadioGroup choiceGroup = ViewBindings.findChildViewById(rootView, id);
      if (choiceGroup == null) {
        break missingId;
      }

      id = R.id.hidden_radio;
      RadioButton hiddenRadio = ViewBindings.findChildViewById(rootView, id);
      if (hiddenRadio == null) {
        break missingId;
      }

      id = R.id.input;
      TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.input_group;
      Group inputGroup = ViewBindings.findChildViewById(rootView, id);
      if (inputGroup == null) {
        break missingId;
      }

      id = R.id.input_holder;
      TextInputLayout inputHolder = ViewBindings.findChildViewById(rootView, id);
      if (inputHolder == null) {
        break missingId;
      }

      id = R.id.note_icon;
      ImageView noteIcon = ViewBindings.findChildViewById(rootView, id);
      if (noteIcon == null) {
        break missingId;
      }

      id = R.id.pinned_radio;
      RadioButton pinnedRadio = ViewBindings.findChildViewById(rootView, id);
      if (pinnedRadio == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.temp_radio;
      RadioButton tempRadio = ViewBindings.findChildViewById(rootView, id);
      if (tempRadio == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even though all
      // twelve children were found.
      return new DialogCheckCommentInputBinding((ConstraintLayout) rootView, buttonTopBarrier,
          cancelButton, choiceGroup, hiddenRadio, input, inputGroup, inputHolder, noteIcon,
          pinnedRadio, saveButton, tempRadio, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
