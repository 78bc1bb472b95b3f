/*
 * Binds the dialog_input_with_option views to typed fields. The inflate overloads inflate the
 * layout without attaching it, add the root to the parent only when asked, and pass the root to
 * bind, which does all the lookups. bind finds the seven children in alphabetical order of field
 * name and stops at the first one missing. It then throws NullPointerException with that view's
 * resource name, so a returned binding has every field non-null.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

/**
 * View binding for dialog_input_with_option: a titled text field with an optional check box, and
 * cancel, extra and save buttons.
 */
public final class DialogInputWithOptionBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView because bind casts the root to it; a layout with another root
   * element makes bind throw ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton extraButton;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final CheckBox option;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextView title;

  private DialogInputWithOptionBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton cancelButton, @NonNull MaterialButton extraButton, @NonNull TextInputEditText input, @NonNull TextInputLayout inputLayout, @NonNull CheckBox option, @NonNull MaterialButton saveButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.extraButton = extraButton;
    this.input = input;
    this.inputLayout = inputLayout;
    this.option = option;
    this.saveButton = saveButton;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputWithOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not applied until it is added
    // to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputWithOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding by hand makes the inflated card the value returned; attaching
    // during inflate would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_input_with_option, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputWithOptionBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the missing view.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first missing view, so only one missing id is
      // reported even when several are absent.
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.extra_button;
      MaterialButton extraButton = ViewBindings.findChildViewById(rootView, id);
      if (extraButton == null) {
        break missingId;
      }

      id = R.id.input;
      TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.option;
      CheckBox option = ViewBindings.findChildViewById(rootView, id);
      if (option == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view.
      return new DialogInputWithOptionBinding((MaterialCardView) rootView, cancelButton, extraButton, input, inputLayout, option, saveButton, title);
    }
    // The resource name has the form package:id/entry, which names the missing view in the thrown
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
