/*
 * Binds the views of the dialog_ask_for_biometrics layout into typed fields: a title, an
 * explanation, a password input, a progress bar, and connect, delete and skip buttons. Inflating
 * the layout leads to bind, which looks up all seven children by id in a fixed order. bind then
 * either returns a complete binding or throws with the name of the first missing id. The private
 * constructor means every instance comes out of bind with all fields non-null.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class DialogAskForBiometricsBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts its argument to ConstraintLayout, so that
   * must be the root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton connectButton;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final TextView explanation;

  /**
   * This is the TextInputLayout wrapper, not the text field itself; the field inside is reached
   * through its getEditText method.
   */
  @NonNull
  public final TextInputLayout passwordInput;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, and only after every lookup succeeded, so no nulls are checked here.
   */
  private DialogAskForBiometricsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton connectButton, @NonNull Button deleteButton,
      @NonNull TextView explanation, @NonNull TextInputLayout passwordInput,
      @NonNull ProgressBar progressBar, @NonNull Button skipButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.connectButton = connectButton;
    this.deleteButton = deleteButton;
    this.explanation = explanation;
    this.passwordInput = passwordInput;
    this.progressBar = progressBar;
    this.skipButton = skipButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAskForBiometricsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAskForBiometricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; with attachToParent true the view is added by
    // hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ask_for_biometrics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAskForBiometricsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so that after a break it names the view that was not found. For
    // example, if skip_button is absent, id holds R.id.skip_button and title is never looked up.
    missingId: {
      id = R.id.connect_button;
      MaterialButton connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.explanation;
      TextView explanation = ViewBindings.findChildViewById(rootView, id);
      if (explanation == null) {
        break missingId;
      }

      id = R.id.password_input;
      TextInputLayout passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.skip_button;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the cast fails with ClassCastException if
      // the root is another view type.
      return new DialogAskForBiometricsBinding((ConstraintLayout) rootView, connectButton,
          deleteButton, explanation, passwordInput, progressBar, skipButton, title);
    }
    // The resource name of the failed id goes into the NullPointerException message, so a layout
    // missing a view fails at bind time with that view named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
