/*
 * Binds the dialog_user_address_input layout, a ConstraintLayout with a title, three
 * TextInputLayout fields (street, zip_code, city) and cancel and save buttons. Inflation and
 * binding are split so the same bind can wrap a view inflated elsewhere. bind checks the six
 * children in id order and either returns a binding holding all of them or throws for the first
 * one missing.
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
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class DialogUserAddressInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * The field is the TextInputLayout wrapper, not the editable text view; the wrapper's EditText
   * has to be reached through it.
   */
  @NonNull
  public final TextInputLayout city;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextInputLayout street;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextInputLayout zipCode;

  private DialogUserAddressInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextInputLayout city,
      @NonNull MaterialButton saveButton, @NonNull TextInputLayout street,
      @NonNull TextView title, @NonNull TextInputLayout zipCode) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.city = city;
    this.saveButton = saveButton;
    this.street = street;
    this.title = title;
    this.zipCode = zipCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserAddressInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: no parent, so the root gets no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserAddressInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from attaching and makes it return the layout root itself; the code
    // below attaches manually when asked.
    View root = inflater.inflate(R.layout.dialog_user_address_input, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserAddressInputBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its resource id left in `id`.
    int id;
    missingId: {
      // Lookups run in this order; when several ids are missing, only the first, here
      // cancel_button, is reported.
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.city;
      TextInputLayout city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.street;
      TextInputLayout street = ViewBindings.findChildViewById(rootView, id);
      if (street == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.zip_code;
      // zip_code is checked last, so its absence is reported only when all five earlier views were
      // found.
      TextInputLayout zipCode = ViewBindings.findChildViewById(rootView, id);
      if (zipCode == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a ConstraintLayout.
      return new DialogUserAddressInputBinding((ConstraintLayout) rootView, cancelButton, city,
          saveButton, street, title, zipCode);
    }
    // Example: a layout without street passes cancel_button, city and save_button, then breaks
    // with id = R.id.street, and the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
