/*
 * Binds the four required children of the dialog_term_selector layout (a cancel button, a header
 * title, an extended floating save button and a TextInputLayout field) under a ConstraintLayout
 * root. Inflation always goes through bind, which fails on the first child it cannot find. Callers
 * therefore get either a fully populated binding or an exception.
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
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class DialogTermSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ExtendedFloatingActionButton saveButton;

  @NonNull
  public final TextInputLayout spinner;

  private DialogTermSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextView headerTitle,
      @NonNull ExtendedFloatingActionButton saveButton, @NonNull TextInputLayout spinner) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.headerTitle = headerTitle;
    this.saveButton = saveButton;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTermSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: no layout params come from a container, and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTermSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, which bind casts to
    // ConstraintLayout. A parent, when given, still supplies layout params, and is attached to
    // manually below.
    View root = inflater.inflate(R.layout.dialog_term_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTermSelectorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its resource id left in `id`.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several views are missing;
      // cancel_button is checked first.
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.save_button;
      ExtendedFloatingActionButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.spinner;
      // findChildViewById is generic, so the unchecked cast to TextInputLayout happens at this
      // assignment and fails with ClassCastException if the view has another type.
      TextInputLayout spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      return new DialogTermSelectorBinding((ConstraintLayout) rootView, cancelButton, headerTitle,
          saveButton, spinner);
    }
    // The resource name, not the raw integer id, goes into the message, so the failing view can be
    // identified from the log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
