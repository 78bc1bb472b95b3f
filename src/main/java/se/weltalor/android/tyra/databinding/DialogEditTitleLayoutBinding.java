/*
 * Binds the dialog_edit_title_layout tree, exposing cancel and OK buttons, a text input layout and
 * an edit field as typed fields over a ConstraintLayout root. Inflating always goes through bind.
 * bind resolves the four children in a fixed order and either returns a complete holder or throws,
 * naming the first id it could not find.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class DialogEditTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final MaterialButton okButton;

  @NonNull
  public final TextInputLayout textInputLayout;

  private DialogEditTitleLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextInputEditText input,
      @NonNull MaterialButton okButton, @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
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
  public static DialogEditTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the dialog root, and parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.dialog_edit_title_layout, parent, false);
    // This is the manual attach. A null parent combined with true here fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditTitleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips construction, and id still holds the lookup that returned
    // null. For example, it holds ok_button when cancel_button and input were both found.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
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

      return new DialogEditTitleLayoutBinding((ConstraintLayout) rootView, cancelButton, input,
          okButton, textInputLayout);
    }
    // getResourceName turns the numeric id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
