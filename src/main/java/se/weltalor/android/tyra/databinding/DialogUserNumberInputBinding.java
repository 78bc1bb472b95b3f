/*
 * Holds typed references to the views of a dialog layout with a country-code picker, two
 * text-input layouts, a title and save and cancel buttons, so callers read fields instead of
 * repeating id lookups. Both inflate overloads inflate the layout, may add it to a parent, and
 * pass the root to bind. bind looks up each required child by id in a fixed order, then either
 * builds the holder or throws naming the first missing id. Every field is final, so one binding
 * stays tied to one inflated view tree.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import se.weltalor.android.tyra.R;

public final class DialogUserNumberInputBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts it to ConstraintLayout, so a layout
   * with another root type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final CountryCodePicker ccp;

  @NonNull
  public final TextInputLayout input;

  /**
   * Barrier is a ConstraintLayout helper that positions other views, but bind still requires its
   * id, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier inputBarrier;

  @NonNull
  public final TextInputLayout inputPhone;

  @NonNull
  public final TextInputEditText phoneEdit;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to build an instance and every field has already passed its
   * null check.
   */
  private DialogUserNumberInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull CountryCodePicker ccp,
      @NonNull TextInputLayout input, @NonNull Barrier inputBarrier,
      @NonNull TextInputLayout inputPhone, @NonNull TextInputEditText phoneEdit,
      @NonNull MaterialButton saveButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.ccp = ccp;
    this.input = input;
    this.inputBarrier = inputBarrier;
    this.inputPhone = inputPhone;
    this.phoneEdit = phoneEdit;
    this.saveButton = saveButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserNumberInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root comes back unattached, and the inflater has no parent from which
    // to build layout parameters for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserNumberInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the call returns the layout's own root rather than the
    // parent, while a non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.dialog_user_number_input, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; with null this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also binds a root that was inflated elsewhere; ViewBindings.findChildViewById searches the
   * subtrees of the root's children, not the root itself.
   */
  @NonNull
  public static DialogUserNumberInputBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    // The labelled block is left either by the return with a full binding or by a break, so the
    // code after it runs only when a view is missing.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.ccp;
      CountryCodePicker ccp = ViewBindings.findChildViewById(rootView, id);
      if (ccp == null) {
        break missingId;
      }

      id = R.id.input;
      TextInputLayout input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.input_barrier;
      Barrier inputBarrier = ViewBindings.findChildViewById(rootView, id);
      if (inputBarrier == null) {
        break missingId;
      }

      id = R.id.input_phone;
      TextInputLayout inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.phone_edit;
      TextInputEditText phoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdit == null) {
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

      // Throws ClassCastException if rootView is not a ConstraintLayout, even when all eight
      // children were found.
      return new DialogUserNumberInputBinding((ConstraintLayout) rootView, cancelButton, ccp, input,
          inputBarrier, inputPhone, phoneEdit, saveButton, title);
    }
    // Turns the numeric id into a resource name of the form package:id/entry. Lookups stop at the
    // first gap, so with both ccp and title missing only ccp is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
